/*
 * Runs one configured mapping in either direction between a byte stream and a Java object that
 * serves as the root of an OGNL context. streamToObject creates an instance of the configured
 * class by name and stores the stream in the context under "inStream". The child elements then
 * read into that root in turn. objectToStream does the same for writing, under "outStream". The
 * mapper type decides which direction may run, and buildself must run first: it fills the id, type
 * and class from a MapperBean and installs a single ConditionElement child.
 */
package com.draletro.bomap.common.Element;

import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.MapperBean;
import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.util.ReflectUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapperElement extends BasicElement{
	private static final Logger LOGGER = LoggerFactory.getLogger(MapperElement.class);
	private String mapperid;
    /**
     * Holds the class name after alias resolution in buildself; streamToObject loads it with
     * Class.forName and newInstance, so the class needs an accessible no-argument constructor.
     */
    private String mapperclass;
    private String mappertype;//bo类型 和 ob 类型 以及 全部 all

    /**
     * Each call makes a fresh instance of mapperclass as the root, so calls never share an object;
     * the result is null when the mapper type does not allow reading.
     */
    public Object streamToObject(InputStream inStream)throws Exception{    	
    	Object root = Class.forName(this.mapperclass).newInstance();
    	OgnlContext context = (OgnlContext)Ognl.createDefaultContext(root);
    	context.put("inStream", inStream);
    	Object outObject = this.byteToObject(inStream, context, root);
    	// Reached only on success; if a child throws, the entry stays in this local context until
    	// it is discarded.
    	context.put("inStream", null);//清空上下文中的流
    	return outObject;
    }
      
    /**
     * Returns the same stream it was given, or null when the type does not allow writing or an
     * argument is null.
     */
    public OutputStream objectToStream(Object root,OutputStream outStream)throws Exception{
    	OgnlContext context = (OgnlContext)Ognl.createDefaultContext(root);
    	context.put("outStream", outStream);
    	OutputStream retStream = this.objectToByte(outStream, context, root);
    	context.put("outStream", null);//清空上下文中的流
    	return retStream;
    }
    @Override
	public Object byteToObject(InputStream inStream, OgnlContext context,Object root)throws Exception{
		// The match ignores case: type "ALL" passes, while type "ob" returns null here without
		// reading a byte.
		if(!MapperBean.MAPPERTYPEBO.equalsIgnoreCase(this.getMappertype())&&!MapperBean.MAPPETTYPEALL.equalsIgnoreCase(this.getMappertype()))
			return null;
		if(inStream==null||context==null||root==null)
			return null;
		// Children share one stream, so their list order must match the byte layout; the first
		// failure is logged with that child's id and rethrown, leaving the stream partly consumed.
		for(Object child:getChildren()){
			try{
				((BasicElement)child).byteToObject(inStream, context, root);	
			}
			catch(Exception e){
				LOGGER.error("bytes to object transfer meet error, mapper id is {}",((BasicElement)child).getMapperid());
				throw e;
			}
		}
		// The root passed in is filled in place and returned as is.
		return root;
	}

	@Override
	public OutputStream objectToByte(OutputStream outStream, OgnlContext context,Object root)throws Exception{
		if(!MapperBean.MAPPERTYPEOB.equalsIgnoreCase(this.getMappertype())&&!MapperBean.MAPPETTYPEALL.equalsIgnoreCase(this.getMappertype()))
			return null;
		if(outStream==null||context==null||root==null)
			return null;
		// Writing follows the same list order as reading, so a mapping of type "all" reads back
		// what it wrote.
		for(Object child:getChildren()){
			try{
				((BasicElement)child).objectToByte(outStream, context, root);
			}
			catch(Exception e){
				LOGGER.error("object to bytes transfer meet error, mapper id is {}", ((BasicElement)child).getMapperid());
				throw e;
			}
		}
		return outStream;
	}

	/**
	 * Returns null for any bean that is not a MapperBean; otherwise it configures this element and
	 * returns it. An instantiation failure becomes a MapperException that names the mapper id.
	 */
	@Override
	public BasicElement buildself(ItreeBean root,String id, OgnlContext context, Object rootobj,Map aliasmap, Map dicMap)throws Exception{	
		if(root instanceof MapperBean){
			MapperBean tempbean  = (MapperBean)root;
			this.setMapperid(tempbean.getMapperid());
			this.setMappertype(tempbean.getMappertype());
			this.setMapperclass(getcodecclassbyalais(tempbean.getMapperclass(),aliasmap));
			Object objroot = null;
			try{
				// This instance only serves as the sample root for building child expressions;
				// each streamToObject call makes its own.
				objroot = ReflectUtil.getObject(this.getMapperclass());//用来构造上下文变量
			}catch(Exception e){
				LOGGER.error("the javabean of mapperid [{}] has problem",this.getMapperid());
				throw new MapperException("the javabean of mapperid ["+this.getMapperid()+"] has problem",e);
			}
			OgnlContext rootcontext = (OgnlContext)Ognl.createDefaultContext(root);
			List childrens = new ArrayList();
			// The whole MapperBean goes to one ConditionElement, so the transfer loops iterate
			// over a one-element child list.
			ConditionElement ifconditionElement = new ConditionElement();
			ifconditionElement.buildself(root,id, rootcontext, objroot,aliasmap,dicMap);
			ifconditionElement.setParent(this);
			childrens.add(ifconditionElement);
			this.setChildren(childrens);
			
			
			return this;
		}
		return null;
	}
	
	public String getMapperid() {
		return mapperid;
	}

	public void setMapperid(String mapperid) {
		this.mapperid = mapperid;
	}

	public String getMapperclass() {
		return mapperclass;
	}

	public void setMapperclass(String mapperclass) {
		this.mapperclass = mapperclass;
	}

	protected String getMappertype() {
		return mappertype;
	}

	protected void setMappertype(String mappertype) {
		this.mappertype = mappertype;
	}

}
