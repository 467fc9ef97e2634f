/*
 * Maps ASCII text to bytes one byte per character, instead of packing digits as BCD, and decodes
 * the bytes back with surrounding whitespace trimmed. Encoding ignores maxWidth and turns null
 * into an empty array. The Object overload of doEncode casts to String, and decoder routes to
 * doDecode.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

import java.io.UnsupportedEncodingException;

/**
 * 比如字符串中有数字则，直接转换成为多个字节表示单个字符，而不是用BCD一个字节表示两个字符
 *
 */
public class ValueAscii2StringCodecImpl extends ValueCodecDefaultProc implements IValueCodec {
	//编码类型
	private static final String ASCIICODER = "US-ASCII";

	@Override
	public String doDecode(byte[] inBytes) {

		String result = new String(inBytes);

		return result.trim();
	}

	public byte[] doEncode(String outData, int maxWidth) throws UnsupportedEncodingException {

		if (outData == null) {
			outData="";
		}

		// With US-ASCII, getBytes replaces characters outside ASCII with '?'.
		return outData.getBytes(ASCIICODER);
	}

	@Override
	public byte[] doEncode(Object outData, int maxWidth) throws Exception {
		return doEncode((String) outData, maxWidth);
	}

	@Override
	public Object decoder(byte[] inBytes) throws Exception {
		return doDecode(inBytes);
	}
}
