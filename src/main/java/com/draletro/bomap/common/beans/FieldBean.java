/*
 * Leaf node for a fixed field element: codec, width, dictionary name, target property and padding
 * data and position, all kept as unparsed strings. As a leaf it returns null from getChildren and
 * true from isLeaf, so a walker must check one of them before iterating.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class FieldBean implements ItreeBean {
	public final static String BEANNAME ="field";
	
	private String codec;	
	/**
	 * The accessors keep this spelling, getWitdth and setWitdth, so any name-based binding must
	 * use it too.
	 */
	private String witdth;
	private String dic;
	private String property;
	private String paddata;
	private String padpos;
	public String getCodec() {
		return codec;
	}
	public void setCodec(String codec) {
		this.codec = codec;
	}
	public String getWitdth() {
		return witdth;
	}
	public void setWitdth(String witdth) {
		this.witdth = witdth;
	}
	public String getDic() {
		return dic;
	}
	public void setDic(String dic) {
		this.dic = dic;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
	@Override
	public String getBeanname() {
		return BEANNAME;
	}
	@Override
	public List getChildren() {
		return null;
	}
	@Override
	public boolean isLeaf() {
		return true;
	}
	public String getPaddata() {
		return paddata;
	}
	public void setPaddata(String paddata) {
		this.paddata = paddata;
	}
	public String getPadpos() {
		return padpos;
	}
	public void setPadpos(String padpos) {
		this.padpos = padpos;
	}

}
