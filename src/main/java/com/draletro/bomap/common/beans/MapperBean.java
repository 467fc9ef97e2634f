/*
 * Root node of one mapper definition: id, class name or alias, direction type and child beans.
 * MapperElement.buildself copies the id and type, resolves the class through the alias map and
 * passes this bean on to build its one child.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class MapperBean implements ItreeBean {
	public final static String BEANNAME = "mapper";
	
	/**
	 * These direction values are compared without case: "bo" allows reading bytes into an object,
	 * "ob" allows writing an object to bytes, and "all" allows both.
	 */
	public final static String MAPPERTYPEBO = "bo";
	public final static String MAPPERTYPEOB = "ob";
	public final static String MAPPETTYPEALL = "all"; 
	
	private String mapperid;	
    private String mapperclass;
    private String mappertype;//bo类型 和 ob 类型
	private List beans;
	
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

	public String getMappertype() {
		return mappertype;
	}

	public void setMappertype(String mappertype) {
		this.mappertype = mappertype;
	}

	public List getBeans() {
		return beans;
	}

	public void setBeans(List beans) {
		this.beans = beans;
	}

	@Override
	public String getBeanname() {
		return BEANNAME;
	}

	@Override
	public List getChildren() {
		return this.beans;
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

}
