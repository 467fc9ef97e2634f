/*
 * Builds a BOmaps model from an XML mapping configuration read with dom4j. processxml first reads
 * the global typeAlias, dic and lvdic entries. It then either loads every file named by a resource
 * attribute on a bomap element through the class loader or, if there is none, treats the given
 * document itself as one namespace. Each namespace goes through readsingleSpace, which reads
 * aliases, dictionaries and mappers, while readpropertybeans and buildpropety turn the nested
 * mapping elements into a tree of beans. Namespaces are collected by name, and a repeated
 * namespace name, alias or dictionary name stops the load with a MapperException.
 */
package com.draletro.bomap.common.config;

import com.draletro.bomap.common.beans.BONameSpace;
import com.draletro.bomap.common.beans.BOmaps;
import com.draletro.bomap.common.beans.BufferBean;
import com.draletro.bomap.common.beans.DictionaryBean;
import com.draletro.bomap.common.beans.ExcuteBean;
import com.draletro.bomap.common.beans.FieldBean;
import com.draletro.bomap.common.beans.FieldlvBean;
import com.draletro.bomap.common.beans.IfBean;
import com.draletro.bomap.common.beans.ItreeBean;
import com.draletro.bomap.common.beans.LVDictionaryBean;
import com.draletro.bomap.common.beans.ListBean;
import com.draletro.bomap.common.beans.MapBean;
import com.draletro.bomap.common.beans.MapperBean;
import com.draletro.bomap.common.beans.TypeAliasBean;
import com.draletro.bomap.common.beans.WhileBean;
import com.draletro.bomap.common.exception.MapperException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jaxen.SimpleNamespaceContext;
import org.jaxen.XPath;
import org.jaxen.dom4j.Dom4jXPath;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据读取xml配置文件得到配置对象List
 * 
 * 
 */
public class ConfigReader {
	

	/**
	 * Returns a BOmaps whose global alias and dictionary maps stay unset when there is no global
	 * element, and whose namespace map is keyed by each namespace attribute value. Any failure
	 * while reading a namespace is logged and rethrown wrapped in a MapperException.
	 */
	public BOmaps processxml(InputStream inputStream)  throws Exception {
		BOmaps bomaps = new BOmaps();
		Map tempspacelist = new HashMap();
		BONameSpace onespace;
		SAXReader saxreader = new SAXReader();
		// 禁止解析外部实体
		saxreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = saxreader.read(inputStream);
		Element rootElment = document.getRootElement();

		// 优先处理全局的typeAlias,dic
		HashMap globalmap = new HashMap();
		Node globalnode;
		// The prefix must be bound to a namespace URI for the prefixed XPath to resolve, and only
		// elements in that namespace URI match, so an unqualified global or bomap element is never
		// found.
		globalmap.put("huateng", "http://www.huateng.com");
		XPath xpath = new Dom4jXPath("//huateng:global");
		xpath.setNamespaceContext(new SimpleNamespaceContext(globalmap));
		// Because of the leading //, selectSingleNode takes only the first matching element
		// anywhere in the document, so a second global element is ignored.
		globalnode = (Node)xpath.selectSingleNode(rootElment);
		
		if(globalnode !=null)
		{
			Map globaltypealias;
			Map globaldics;
			Element globalelement = (Element)globalnode ;
			
			// Global entries are read with an empty namespace name, which appears only in the
			// duplicate log messages.
			globaltypealias = readtypeAlias(globalelement, "");
			globaldics = readtypedics(globalelement, "");
			
			bomaps.setGlobalTypeAlias(globaltypealias);
			bomaps.setGlobalDics(globaldics);			
		
		}

		HashMap resourcemap = new HashMap();
		XPath resourcepath;
		List resourcenodes;
		resourcemap.put("huateng", "http://www.huateng.com");
		// Selects the resource attribute of every bomap element; whether any exist decides between
		// loading several files below and reading one document in the else branch.
		resourcepath = new Dom4jXPath("//huateng:bomap/@resource");
		resourcepath.setNamespaceContext(new SimpleNamespaceContext(resourcemap));
		resourcenodes = resourcepath.selectNodes(rootElment);
		if(resourcenodes !=null &&(resourcenodes.size()>0))
		{
			Iterator it = resourcenodes.iterator();
			while(it.hasNext()){
				Attribute attributeresource = (Attribute)it.next();
				String resource = attributeresource.getValue();
				// Each resource value is a class-path name resolved by the class loader, and a
				// missing one fails the whole load before any later resource is read.
				InputStream ins = getClass().getClassLoader().getResourceAsStream(resource);
				if( ins== null)
				{
					LOGGER.error("the resouce {} not found",resource);
					throw new MapperException("the resouce "+resource+"not found");
				}
				
				
				// Any exception in here, including the duplicate-namespace MapperException thrown
				// just below, is caught and rethrown wrapped in a new MapperException that carries
				// the resource name.
				try {
					  onespace = readNameSpace(ins);
					  // Map.put returns the earlier namespace with the same name, so a non-null
					  // result means two resources declare one namespace; the second has already
					  // replaced the first in the map before the throw.
					  BONameSpace hasalready = (BONameSpace) tempspacelist.put(onespace.getNameSpaceName(), onespace);
					  
					  if(hasalready !=null)
					  {
						  LOGGER.error("the namespace {} alread define ",hasalready.getNameSpaceName());
						  throw new MapperException("the namespace alread define");
					  }
				} catch (Exception e) {
					LOGGER.error("the file {} has error",resource);
					throw new MapperException("the resouce "+resource+"has error",e);
				} finally {
					// Closes each resource stream whether or not parsing succeeded.
					ins.close();
				}
			}
			
		}
		else
		{
			try {
				  // Without resource attributes, the root document itself is read as the only
				  // namespace.
				  onespace = readsingleSpace(rootElment);	
				  BONameSpace hasalready = (BONameSpace) tempspacelist.put(onespace.getNameSpaceName(), onespace);
				  if(hasalready !=null)
				  {
					  LOGGER.error("the namespace {} alread define ",hasalready.getNameSpaceName());
					  throw new MapperException("the namespace alread define");
				  }
			} catch (Exception e) {
				LOGGER.error("the single file  has error");
				throw new MapperException("the single resouce has error",e);
			}
		}
		
		// The map holds every namespace that was read, keyed by name; input without resource
		// attributes yields exactly one entry.
		bomaps.setBoMaplist(tempspacelist);
		return bomaps;
	}

	
	/**
	 * Collects the typeAlias children directly under the given element, keyed by alias. If alias a
	 * appears twice, the second put returns the first entry and a MapperException is raised; a
	 * missing alias attribute gives a null key, which HashMap accepts.
	 */
	private Map readtypeAlias(Element namespaceroot,String namespacename) throws MapperException
	{


		Iterator itertypeAlias = namespaceroot.elementIterator("typeAlias");
		HashMap typeAliaslist = new HashMap();
		while (itertypeAlias.hasNext()) {

			TypeAliasBean typeAlias = new TypeAliasBean();
			Element elementtypeAlias = (Element) itertypeAlias.next();

			// alias
			String alias = elementtypeAlias.attributeValue("alias");
			// type
			String type = elementtypeAlias.attributeValue("type");

			typeAlias.setAlias(alias);
			typeAlias.setType(type);
			
			TypeAliasBean result = (TypeAliasBean) typeAliaslist.put(alias,
					typeAlias);
			if(result != null)
			{	
				LOGGER.error("the typealias {} in the namespace {} is duplicate",alias,namespacename);
			    throw new MapperException("the typealias duplicate");
			}
		}
		
		return typeAliaslist;

	}
	
	/**
	 * Reads dic and then lvdic children into one map keyed by name, so names must be unique across
	 * both kinds: a dic and an lvdic both named amt raise a MapperException on the lvdic.
	 */
	private static Map readtypedics(Element namespaceroot,String namespacename) throws MapperException
	{
		HashMap dictionarylist = new HashMap();
		Iterator iterdics = namespaceroot.elementIterator("dic");
		while (iterdics.hasNext()) {
			DictionaryBean dic = new DictionaryBean();
			Element elementdic = (Element) iterdics.next();
			String dicname = elementdic.attributeValue("name");
			String diccodec = elementdic.attributeValue("codec");
			String dicwitdth = elementdic.attributeValue("width");
			dic.setCodec(diccodec);
			dic.setName(dicname);
			dic.setWitdth(dicwitdth);
			
			DictionaryBean result = (DictionaryBean) dictionarylist.put(dicname, dic);
			if(result != null)
			{
				LOGGER.error("the dic {} in the namespace {} is duplicate",dicname,namespacename);
			    throw new MapperException("the dic duplicate");
			}
		}
		Iterator lviterdics = namespaceroot.elementIterator("lvdic");
		while (lviterdics.hasNext()) {

			LVDictionaryBean lvdic = new LVDictionaryBean();
			Element elementdic = (Element) lviterdics.next();

			// name
			String dicname = elementdic.attributeValue("name");
			// codec
			String diccodec = elementdic.attributeValue("codec");
			// lencodec
			String diclencodec = elementdic.attributeValue("lencodec");
			// lenwidth
			String diclenwitdth = elementdic.attributeValue("lenwidth");

			lvdic.setCodec(diccodec);
			lvdic.setName(dicname);
			lvdic.setLengthcodec(diclencodec);
			lvdic.setLengthwitdth(diclenwitdth);

			DictionaryBean result = (DictionaryBean) dictionarylist.put(dicname, lvdic);
			if(result != null)
			{
				LOGGER.error("the lvdic {} in the namespace {} is duplicate",dicname,namespacename);
			    throw new MapperException("the lvdic duplicate");
			}
		}
		return dictionarylist;
	}
	
	/**
	 * Parses one resource stream with the same entity restrictions as processxml and reads its
	 * single namespace; the caller closes the stream.
	 */
	private BONameSpace readNameSpace(InputStream inputStream)
			throws Exception {

		SAXReader saxreader = new SAXReader();
		// 禁止解析外部实体
		saxreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxreader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document document = saxreader.read(inputStream);
		Element rootElment = document.getRootElement();
		return readsingleSpace(rootElment);

	}

	
	/**
	 * Reads the first bomap element found anywhere under the given root as one namespace, taking
	 * its name from the namespace attribute and its aliases, dictionaries and mappers from its
	 * direct children.
	 */
	private BONameSpace readsingleSpace(Element rootElment)
			throws Exception {
		Map namespacetypealias;
		Map namespacedics;
		HashMap namespacemap = new HashMap();
		Node namespacenode;
		Element namespaceelement;
		BONameSpace namespace;
		namespacemap.put("huateng", "http://www.huateng.com");
		XPath xpath = new Dom4jXPath("//huateng:bomap");
		xpath.setNamespaceContext(new SimpleNamespaceContext(namespacemap));
		namespacenode = (Node)xpath.selectSingleNode(rootElment);
		namespaceelement = (Element)namespacenode ;
		
		namespace = new BONameSpace();
		
		String nameSpaceName = namespaceelement.attributeValue("namespace");
		namespace.setNameSpaceName(nameSpaceName);
		
		
		namespacetypealias = readtypeAlias(namespaceelement, nameSpaceName);
		namespacedics = readtypedics(namespaceelement,nameSpaceName );
		
		Map mappers = readMapper(namespaceelement,nameSpaceName);
		
		namespace.setDics(namespacedics);
		namespace.setTypeAlias(namespacetypealias);
		namespace.setMappers(mappers);
		return namespace;
	}

	/**
	 * Builds a map from mapper id to MapperBean. Unlike aliases and dictionaries, a repeated id is
	 * not checked, so the later mapper replaces the earlier one.
	 */
	private Map readMapper(Element namespaceroot,String namespacename)
	{
		Map mapperlist = new HashMap();

		Iterator itermapper = namespaceroot.elementIterator("mapper");
		while (itermapper.hasNext()) {

			MapperBean tempmapper = new MapperBean();
			Element elementmapper = (Element) itermapper.next();

			// id
			String mapperid = elementmapper.attributeValue("id");
			// convertType
			String convertType = elementmapper.attributeValue("type");
			// javabean class
			String classname = elementmapper.attributeValue("class");

			tempmapper.setMapperclass(classname);
			tempmapper.setMapperid(mapperid);
			tempmapper.setMappertype(convertType);
			List chlidren = readpropertybeans(elementmapper, namespacename,mapperid);
			tempmapper.setBeans(chlidren);
			mapperlist.put(mapperid, tempmapper);
		}

		return mapperlist;
	}

	
	/**
	 * Walks the direct children of root in document order and converts each one with buildpropety,
	 * which calls back here for list, map, if and while elements, so nesting depth follows the
	 * XML.
	 */
	private List readpropertybeans(Element root,String namespacename,String mapperid)
	{
		
		List propertylist = new ArrayList();
		ItreeBean tempbean = null;
		Iterator itproperty = root.elementIterator();	
		
		while(itproperty.hasNext())
		{
			Element elementbean = (Element) itproperty.next();
			tempbean = buildpropety(elementbean,namespacename,mapperid);
			
			// An element that buildpropety does not recognise is added as a null entry.
			propertylist.add(tempbean);
		}
		return propertylist;
	}
	
	
	/**
	 * Chooses a bean type from the element's tag name, compared case-insensitively, so Field and
	 * FIELD both produce a FieldBean. Attribute values go to the setters as strings, and absent
	 * attributes as null.
	 */
	private ItreeBean buildpropety(Element elementproperty,String namespacename,String mapperid) 
	{
		String propertyname = elementproperty.getName();
		if("field".equalsIgnoreCase(propertyname))
		{// field
			
			FieldBean fieldbean = new FieldBean();
			String fieldcodec = elementproperty.attributeValue("codec");
			String fieldproperty = elementproperty.attributeValue("property");
			String fieldwitdth = elementproperty.attributeValue("width");
			String fielddic = elementproperty.attributeValue("dic");
			String fieldpaddata = elementproperty.attributeValue("paddata");
			String fieldpadpos = elementproperty.attributeValue("padpos");
			
			
			fieldbean.setCodec(fieldcodec);
			fieldbean.setDic(fielddic);
			fieldbean.setProperty(fieldproperty);
			fieldbean.setWitdth(fieldwitdth);
			fieldbean.setPaddata(fieldpaddata);
			fieldbean.setPadpos(fieldpadpos);
			
			return  fieldbean;
			
		}
		else if("lvfield".equalsIgnoreCase(propertyname))
		{// lvfield
			
			FieldlvBean fieldlvbean = new FieldlvBean();
			String fieldcodec = elementproperty.attributeValue("codec");
			String fieldproperty = elementproperty.attributeValue("property");
			String fieldlenwitdth = elementproperty.attributeValue("lenwidth");
			String fieldlencodec = elementproperty.attributeValue("lencodec");
			// An lvfield takes its dictionary from the lvdic attribute, whereas a field uses dic.
			String fielddic = elementproperty.attributeValue("lvdic");
		
			fieldlvbean.setCodec(fieldcodec);
			fieldlvbean.setDic(fielddic);
			fieldlvbean.setLencodec(fieldlencodec);
			fieldlvbean.setLenwitdth(fieldlenwitdth);
			fieldlvbean.setProperty(fieldproperty);
			return fieldlvbean;
		}
		else if("list".equalsIgnoreCase(propertyname))
		{//list
			ListBean listbean = new ListBean();
			String listcout =elementproperty.attributeValue("count");
			String listindex =elementproperty.attributeValue("index");
			String listtype =elementproperty.attributeValue("listtype");
			
			String listproperty = elementproperty.attributeValue("property");	
			String listclass = elementproperty.attributeValue("class");
			// The child elements of a list become its own bean tree, read recursively with the
			// same rules as a mapper's children.
			List listchildren = readpropertybeans(elementproperty,namespacename,mapperid);
			

			listbean.setCount(listcout);
			listbean.setIndex(listindex);
			listbean.setListtype(listtype);	
			listbean.setProperty(listproperty);
			listbean.setSubjavabean(listclass);
			listbean.setBeans(listchildren);
			
			return listbean;
		}
		else if("map".equalsIgnoreCase(propertyname))
		{//map
			MapBean mapbean = new MapBean();
			
			String mapcount =elementproperty.attributeValue("count");
			String mapindex =elementproperty.attributeValue("index");
			String maptype =elementproperty.attributeValue("maptype");
			
			String mapproperty = elementproperty.attributeValue("property");	
			String mapclass = elementproperty.attributeValue("class");
			String mapkey = elementproperty.attributeValue("key");
			List mapchildren = readpropertybeans(elementproperty,namespacename,mapperid);
			mapbean.setBeans(mapchildren);
			mapbean.setCount(mapcount);
			mapbean.setIndex(mapindex);
			mapbean.setMaptype(maptype);
			mapbean.setSubjavabean(mapclass);
			mapbean.setKey(mapkey);
			mapbean.setProperty(mapproperty);
			
			return mapbean;
		}
		else if("if".equalsIgnoreCase(propertyname))
		{//if
			
			IfBean ifbean = new IfBean();
			
			String ifexp = elementproperty.attributeValue("exp");
			List ifchildren = readpropertybeans(elementproperty,namespacename,mapperid);
			ifbean.setBeans(ifchildren);
			ifbean.setExp(ifexp);
			return ifbean;
		}
		else if("while".equalsIgnoreCase(propertyname))
		{//while				
		
			WhileBean whilebean = new WhileBean();
			
			String whileexp = elementproperty.attributeValue("exp");
			List whilechildren = readpropertybeans(elementproperty,namespacename,mapperid);
			whilebean.setBeans(whilechildren);
			whilebean.setExp(whileexp);
			return whilebean;
			
		}
		else if("excute".equalsIgnoreCase(propertyname))
		{//excute				
		
			// excute and buffer elements have no children read, so any elements nested inside them
			// are ignored.
			ExcuteBean excutebean = new ExcuteBean();
			
			String excuteexp = elementproperty.attributeValue("exp");
			String excuteresult = elementproperty.attributeValue("result");
			excutebean.setExp(excuteexp);
			excutebean.setResult(excuteresult);
			
			return excutebean;			
		}
		else if("buffer".equalsIgnoreCase(propertyname))
		{//buffer					
			
			BufferBean bufferbean = new BufferBean();
			String skip = elementproperty.attributeValue("skip");
			bufferbean.setSkip(skip);
			
			
			return bufferbean;
		}
		// Any other tag name, including a misspelled one, falls through to null.
		return null;
	}
	
	/**
	 * Although it is declared after the methods, this static field is initialised when the class
	 * loads, so every method, including the static readtypedics, can log through it.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ConfigReader.class);

}
