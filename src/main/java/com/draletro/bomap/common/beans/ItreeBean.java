/*
 * Common view of mapper-tree nodes: a name, a child list and a leaf flag.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public interface ItreeBean {

	String getBeanname();
	
	List getChildren();
	
	boolean isLeaf();
}
