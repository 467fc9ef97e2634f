package com.draletro.bomap.common.mapper;

import com.draletro.bomap.common.Element.MapperElement;
import com.draletro.bomap.common.beans.BONameSpace;
import com.draletro.bomap.common.beans.BOmaps;
import com.draletro.bomap.common.beans.MapperBean;
import com.draletro.bomap.common.config.MapConfig;
import com.draletro.bomap.common.exception.MapperException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * convert business message
 * 
 * 
 */
public class BOMAP {

    /**
     * Set once by the constructor. getmapperElement refuses to build anything while it is null.
     */
    private BOmaps bomaps = null;

    /**
     * construct a BOMAP
     * 
     * @param inputStream
     * @throws Exception
     */
    public BOMAP(InputStream inputStream) throws Exception {

        MapConfig tmpconfig = new MapConfig();
        bomaps = tmpconfig.processconfig(inputStream);

        // check mapper define
        for (BONameSpace onespace : (Collection<BONameSpace>) bomaps.getBoMaplist().values()) {
            // Every declared mapper is built once here, so a broken definition fails the
            // constructor rather than the first conversion. The built elements also land in the
            // constructing thread's cache.
            for (MapperBean mapper : (Collection<MapperBean>) onespace.getMappers().values()) {
                // Ids take the form namespace.mapperid, the same shape getmapperElement splits
                // apart.
                getmapperElement(onespace.getNameSpaceName() + "." + mapper.getMapperid());
            }
        }
    }

    /**
     * stream to object
     * 
     * @param mapperid
     * @param srcbyteStream
     * @return
     * @throws Exception
     */
    public Object stream2object(String mapperid, InputStream srcbyteStream) throws Exception {
        MapperElement convertmapper = getmapperElement(mapperid);
        return convertmapper.streamToObject(srcbyteStream);

    }

    /**
     * object to stream
     * 
     * @param mapperid
     * @param srcobject
     * @param outStream
     * @return
     * @throws Exception
     */
    public OutputStream object2Stream(String mapperid, Object srcobject, OutputStream outStream) throws Exception {
        MapperElement convertmapper = getmapperElement(mapperid);
        return convertmapper.objectToStream(srcobject, outStream);
    }

    /**
     * bytes2object
     * 
     * @param mapperid
     * @param srcbytes
     * @return
     * @throws Exception
     */
    public Object bytes2object(String mapperid, byte[] srcbytes) throws Exception {

        Object obj = null;
        // A null srcbytes makes this constructor throw NullPointerException before any mapping
        // starts.
        ByteArrayInputStream srcStream = new ByteArrayInputStream(srcbytes);
        try {
            obj = stream2object(mapperid, srcStream);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        if (srcStream != null)
            srcStream.close();
        srcStream = null;

        return obj;
    }

    /**
     * object2bytes
     * 
     * @param mapperid
     * @param srcobject
     * @return
     * @throws Exception
     */
    public byte[] object2bytes(String mapperid, Object srcobject) throws Exception {
        ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
        ByteArrayOutputStream outputbytes = null;
        byte[] result = null;

        try {
            // The cast holds only when objectToStream returns a ByteArrayOutputStream. Any other
            // stream type raises ClassCastException.
            outputbytes = (ByteArrayOutputStream) object2Stream(mapperid, srcobject, tempStream);
            result = outputbytes.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        if (tempStream != null)
            tempStream.close();
        if (outputbytes != null)
            outputbytes.close();
        tempStream = null;
        outputbytes = null;
        return result;
    }

    /**
     * get a MapperElement
     * 
     * @param mapperid
     * @return
     * @throws Exception
     */
    private MapperElement getmapperElement(String mapperid) throws Exception {

        // Only the first two dot-separated parts are used, so "ns.m.x" resolves to namespace ns
        // and mapper m. An id without a dot throws ArrayIndexOutOfBoundsException.
        String[] split = mapperid.split("\\.");
        String namespace = split[0];
        String mppername = split[1];

        // ConvertProertyBeanHashMap is not be set
        if (bomaps == null) {
            LOG.error("ConvertProertyBeanHashMap not set");
            throw new MapperException("ConvertProertyBeanHashMap not set");
        }
        HashMap localhashmap = null;

        // The cache is per thread, so built elements are never shared between threads. It
        // belongs to this instance, so another BOMAP never sees the elements this config built.
        if (threadsMapperElementHashMap.get() == null) {// first use this hashmap
            localhashmap = new HashMap();
            threadsMapperElementHashMap.set(localhashmap);
        }
        else {
            localhashmap = (HashMap) threadsMapperElementHashMap.get();
        }

        MapperElement tempMapperElemnt = (MapperElement) localhashmap.get(mapperid);

        if (tempMapperElemnt == null) {
            tempMapperElemnt = new MapperElement();
            // An unknown namespace leaves tempspace null, and the next line throws
            // NullPointerException.
            BONameSpace tempspace = (BONameSpace) bomaps.getBoMaplist().get(namespace);
            MapperBean tempbean = (MapperBean) tempspace.getMappers().get(mppername);
            HashMap aliasmap = new HashMap();
            HashMap dicMap = new HashMap();
            // Global maps are copied before the namespace ones, so on a key clash the namespace
            // alias or dictionary entry wins.
            if (bomaps.getGlobalTypeAlias() != null)
                aliasmap.putAll(bomaps.getGlobalTypeAlias());
            if (tempspace.getTypeAlias() != null)
                aliasmap.putAll(tempspace.getTypeAlias());
            if (bomaps.getGlobalDics() != null)
                dicMap.putAll(bomaps.getGlobalDics());
            if (tempspace.getDics() != null)
                dicMap.putAll(tempspace.getDics());
            tempMapperElemnt = (MapperElement) tempMapperElemnt.buildself(tempbean, mapperid, null, null, aliasmap, dicMap);
            localhashmap.put(mapperid, tempMapperElemnt);
        }

        return tempMapperElemnt;
    }

    private ThreadLocal threadsMapperElementHashMap = new ThreadLocal();// threads MapperElementHashMap
    private static final Logger LOG = LoggerFactory.getLogger(BOMAP.class);
}
