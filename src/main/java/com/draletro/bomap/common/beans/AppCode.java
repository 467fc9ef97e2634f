/*
 * Holds, as string constants, the element and attribute names of the XML mapping configuration, so
 * the parser and error messages use a single spelling. The constants run from the root element
 * through the global, resource and namespace sections to type aliases, plain and length-value
 * dictionaries and the mapper tree. That tree covers if, while, field, lvfield, list, map, buffer
 * and excute nodes.
 */
package com.draletro.bomap.common.beans;

public class AppCode {
	/**
	 * Namespace URI expected on the configuration document.
	 */
	public final static String XML_XMLNS ="http://www.vendor.example";
	//BOMapConfig
	public final static String XML_BOMAP = "BOMapConfig";
	//BOMap
	public final static String XML_BOMAPHEAD = "bomap";
	
	public final static String XML_GLOBAL = "global";
	
	public final static String XML_RESOURCE = "resource";
	
	public final static String XML_NAMESPACE = "namespace";
	/**
	 * Several constants share a value: "id" serves namespace and mapper, and "exp" serves if,
	 * while and excute, each naming an attribute on its own element.
	 */
	public final static String XML_NAMESPACE_ID = "id";
	
	public final static String TYPEALIAS ="typeAlias";
	public final static String TYPEALIAS_ALIAS = "alias";
	public final static String TYPEALIAS_TYPE = "type";
	
	public final static String DICTIONARY ="dic";
	public final static String DICTIONARY_NAME ="name";
	public final static String DICTIONARY_CODEC ="codec";
	public final static String DICTIONARY_WITDTH ="width";
	
	/**
	 * An lvdic entry takes the attributes of dic plus lencodec and lenwidth.
	 */
	public final static String LVDICTIONARY ="lvdic";
	public final static String LVDICTIONARY_LENCODEC ="lencodec";
	public final static String LVDICTIONARY_LENWITDTH ="lenwidth";
	
	public final static String MAPPER = "mapper";
	public final static String MAPPER_ID = "id";
	public final static String MAPPER_CLASS = "class";
	public final static String MAPPER_TYPE = "type";
	public final static String IF ="if";
	public final static String IF_TEST ="exp";
	public final static String WHILE ="while";
	public final static String WHILE_TEST ="exp";

	public final static String FIELD = "field";
	public final static String FIELD_CODEC = "codec";
	public final static String FIELD_WIDTH = "width";
	public final static String FIELD_PROPERTY = "property";
	public final static String FIELD_DIC = "dic";
	
	/**
	 * LVFIELD_VALUECODEC is "codec", the same attribute name as FIELD_CODEC.
	 */
	public final static String LVFIELD = "lvfield";
	public final static String LVFIELD_LENGTHCODEC = "lencodec";
	public final static String LVFIELD_LENGTHWIDTH = "lenwidth";
	public final static String LVFIELD_VALUECODEC = "codec";
	public final static String LVFIELD_PROPERTY = "property";
	public final static String LVFIELD_LVDIC = "lvdic";
	
	/**
	 * The list and map nodes share the count, index, property and class attributes; map adds key,
	 * and each has its own type attribute name.
	 */
	public final static String LIST = "list";
	public final static String LIST_COUNT = "count";
	public final static String LIST_INDEX = "index";
	public final static String LIST_PROPERTY = "property";
	public final static String LIST_CLASS = "class";
	public final static String LIST_TYPE = "listtype";
	
	public final static String MAP = "map";
	public final static String MAP_COUNT = "count";
	public final static String MAP_INDEX = "index";
	public final static String MAP_PROPERTY = "property";
	public final static String MAP_CLASS = "class";
	public final static String MAP_TYPE = "maptype";
	public final static String MAP_KEY = "key";
	
	
	public final static String BUFFER = "buffer";
	public final static String BUFFER_SKIP = "skip";
	public final static String EXCUTE = "excute";
	public final static String EXCUTE_RESULT = "result";
	public final static String EXCUTE_EXP = "exp";
	
	
	

}
