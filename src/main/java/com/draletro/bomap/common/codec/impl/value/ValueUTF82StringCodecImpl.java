/*
 * Decodes UTF-8 bytes into a trimmed String and encodes a String back to UTF-8 bytes, with no
 * padding or width handling.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

/**
 * 把字节流（原type为utf8）转换成String,并trim掉两边的空格
 * 
 * 
 */
public class ValueUTF82StringCodecImpl implements IValueCodec {
	private static final String UTF8CODER = "UTF-8"; // /< utf8 codec

	@Override
	public String decoder(byte[] inbytes) throws Exception {
		String result = new String(inbytes, UTF8CODER);
		return result.trim();
	}

	/**
	 * maxwidth is not used: a null string gives an empty array, and any other string gives all of
	 * its UTF-8 bytes, however many there are.
	 */
	public byte[] encoder(String obj, int maxwidth) throws Exception {
		if (obj == null)
			return new byte[0];
		return obj.getBytes(UTF8CODER);
	}

	@Override
	public byte[] encoder(Object obj, int maxwidth) throws Exception {
		return encoder((String) obj, maxwidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}
}
