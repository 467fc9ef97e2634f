package com.draletro.bomap.common.beans;

/**
 * A named codec and width that fields refer to through their "dic" attribute. The property is
 * spelled "witdth".
 */
public class DictionaryBean {

	private String name;
	private String codec;
	private String witdth;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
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

}
