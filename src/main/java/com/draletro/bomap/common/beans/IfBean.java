/*
 * Branch node for a conditional that holds the test expression text and the child beans it guards.
 * getChildren returns the very list given to setBeans, and isLeaf is false even when that list is
 * null or empty.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class IfBean implements ItreeBean {
	public final static String BEANNAME ="if";
		
		private String exp; 
		
		private List beans;

		public String getExp() {
			return exp;
		}

		public void setExp(String exp) {
			this.exp = exp;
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
