/*
 * Branch node for a loop that keeps the condition text and the child beans. WhileElement.buildself
 * uses exp as its base expression and passes this bean to one ConditionElement child.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class WhileBean implements ItreeBean {
	public final static String BEANNAME ="while";
		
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
