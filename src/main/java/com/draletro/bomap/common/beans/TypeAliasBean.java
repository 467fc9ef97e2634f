package com.draletro.bomap.common.beans;

/**
 * A short name for a class name, used where a config names a codec or a bean class.
 */
public class TypeAliasBean {

	private String alias;
	private String type;
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
