/*
 * Leaf node for a length-value field. It holds, as strings, the value codec, the codec and width
 * of the length, a dictionary name and the target property. Its BEANNAME is "fieldlv", while
 * AppCode names the element "lvfield", so code that matches on names must not mix the two.
 */
package com.draletro.bomap.common.beans;

import java.util.List;

public class FieldlvBean implements ItreeBean {
		public final static String BEANNAME ="fieldlv";
		
		private String codec;	
		private String lencodec;
		private String lenwitdth;
		private String dic;
		private String property;
		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public String getCodec() {
			return codec;
		}

		public void setCodec(String codec) {
			this.codec = codec;
		}

		public String getLencodec() {
			return lencodec;
		}

		public void setLencodec(String lencodec) {
			this.lencodec = lencodec;
		}

		public String getLenwitdth() {
			return lenwitdth;
		}

		public void setLenwitdth(String lenwitdth) {
			this.lenwitdth = lenwitdth;
		}

		public String getDic() {
			return dic;
		}

		public void setDic(String dic) {
			this.dic = dic;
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
