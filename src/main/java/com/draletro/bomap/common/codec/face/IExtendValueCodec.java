/*
 * Contract for value codecs that read a field as a String from a stream and encode a value within
 * a width.
 */
package com.draletro.bomap.common.codec.face;

import java.io.InputStream;

public interface IExtendValueCodec {
	/**
	 * 解码接口 只调用不实现
	 */
	public String decoder(InputStream in) throws Exception;

	/**
	 * 编码接口 只调用不实现
	 */
	public byte[] encoder(Object outData, int maxWidth) throws Exception;
}
