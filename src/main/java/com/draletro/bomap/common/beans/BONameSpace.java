/*
 * Holds one parsed namespace: its name and three raw maps for type aliases, dictionaries and
 * mappers. The setters keep the caller's map instances rather than copies.
 */
package com.draletro.bomap.common.beans;

import java.util.Map;

public class BONameSpace {
	
	private String nameSpaceName; //命名空间名
	private Map typeAlias;//别名
	private Map dics; //命名空间下的字典
	private Map mappers;//映射
	
	public String getNameSpaceName() {
		return nameSpaceName;
	}
	public void setNameSpaceName(String nameSpaceName) {
		this.nameSpaceName = nameSpaceName;
	}
	public Map getTypeAlias() {
		return typeAlias;
	}
	public void setTypeAlias(Map typeAlias) {
		this.typeAlias = typeAlias;
	}
	public Map getDics() {
		return dics;
	}
	public void setDics(Map dics) {
		this.dics = dics;
	}
	public Map getMappers() {
		return mappers;
	}
	public void setMappers(Map mappers) {
		this.mappers = mappers;
	}
}
