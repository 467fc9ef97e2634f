package com.draletro.bomap.common.beans;

import java.util.List;

/**
 * Leaf node: exp is evaluated and its value stored at the result path.
 */
public class ExcuteBean implements ItreeBean {
		public final static String BEANNAME ="excute";

		private String exp;

		private String result;

		public String getExp() {
			return exp;
		}

		public void setExp(String exp) {
			this.exp = exp;
		}

		public String getResult() {
			return result;
		}

		public void setResult(String result) {
			this.result = result;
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

}
