/*
 * Leaf node for a buffer element that carries the raw skip and posresult text. getChildren returns
 * null rather than an empty list, so tree walkers must check isLeaf before iterating.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class BufferBean implements ItreeBean {
		public final static String BEANNAME ="buffer";
		
		private String skip;
		
		private String posresult;

		public String getSkip() {
			return skip;
		}

		public void setSkip(String skip) {
			this.skip = skip;
		}

		public String getPosresult() {
			return posresult;
		}

		public void setPosresult(String posresult) {
			this.posresult = posresult;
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
