/*
 * Top-level holder for the parsed configuration: the map of mapping files, plus type aliases and
 * dictionaries marked global. All three are raw maps kept by reference.
 */
package com.draletro.bomap.common.beans;

import java.util.Map;

public class BOmaps {
	
	private Map boMaplist;//映射文件列表
	private Map globalTypeAlias;
	private Map globalDics;	
	public Map getBoMaplist() {
		return boMaplist;
	}
	public void setBoMaplist(Map boMaplist) {
		this.boMaplist = boMaplist;
	}
	public Map getGlobalTypeAlias() {
		return globalTypeAlias;
	}
	public void setGlobalTypeAlias(Map globalTypeAlias) {
		this.globalTypeAlias = globalTypeAlias;
	}
	public Map getGlobalDics() {
		return globalDics;
	}
	public void setGlobalDics(Map globalDics) {
		this.globalDics = globalDics;
	}
	
}
