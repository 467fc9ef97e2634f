/*
 * Branch node for a map element. Like the list node it holds count, index, property, map type and
 * sub-bean class name as strings, plus a key, and the child beans. isLeaf is false, and
 * getChildren returns the stored beans list itself.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class MapBean implements ItreeBean {
	public final static String BEANNAME ="map";
	
	private String count; //集合的数量
	
	private String index; //继承体现特征的属性字段名
	private String property; // map  的domain代表的属性名
	private String maptype;
	private String key; //map key
	
	private String subjavabean;
	/**
	 * getBeans and getChildren hand out this same list, so both see the same changes, and a null
	 * value stays null.
	 */
	private List beans;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	public String getMaptype() {
		return maptype;
	}
	public void setMaptype(String maptype) {
		this.maptype = maptype;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSubjavabean() {
		return subjavabean;
	}
	public void setSubjavabean(String subjavabean) {
		this.subjavabean = subjavabean;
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
