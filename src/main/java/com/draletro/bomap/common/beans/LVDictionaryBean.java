/*
 * Adds a length codec and a length width, both strings, to a dictionary entry; the width accessors
 * keep the "witdth" spelling.
 */
package com.draletro.bomap.common.beans;

public class LVDictionaryBean extends DictionaryBean {

	private String lengthcodec;
	private String lengthwitdth;
	public String getLengthcodec() {
		return lengthcodec;
	}
	public void setLengthcodec(String lengthcodec) {
		this.lengthcodec = lengthcodec;
	}
	public String getLengthwitdth() {
		return lengthwitdth;
	}
	public void setLengthwitdth(String lengthwitdth) {
		this.lengthwitdth = lengthwitdth;
	}

}
