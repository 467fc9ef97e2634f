/*
 * Branch node for a list element. It holds count, index, property, list type and sub-bean class
 * name as unparsed strings, plus the child beans. isLeaf is false, and getChildren returns the
 * same beans list that setBeans stored.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class ListBean implements ItreeBean {
	public final static String BEANNAME ="list";
		
		private String count; //集合的数量
		
		private String index; //继承体现特征的属性字段名
		
		private String property; // list  的domain代表的属性名
		
		private String listtype;
		
		private String subjavabean;
		
		/**
		 * Returned as is by both getBeans and getChildren, so a change made through either shows
		 * in the other, and null stays null.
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

		public String getListtype() {
			return listtype;
		}

		public void setListtype(String listtype) {
			this.listtype = listtype;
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
