/*
 * Reads and writes a length as ASCII digits padded with trailing spaces, so 42 at width 4 becomes
 * "42  ", and trims the text before parsing it. Encoding gives an empty array for a non-positive
 * width, a negative length, or a length with more than maxwidth digits.
 */
package com.draletro.bomap.common.codec.impl.length;

import com.draletro.bomap.common.codec.face.ILengthCodec;

/**
 * 相对于FloatAsciiLenghtCodecImpl，编码时右补空格，解码时过滤两边的空格
 *
 */
public class FloatAsciiLenghtRightFillCodecImpl implements ILengthCodec {
	
	private static final String ASCIICHARSET = "US-ASCII";

	@Override
	public int decoder(byte[] inbytes) throws Exception {
		String sLength = new String(inbytes, ASCIICHARSET);
		return Integer.parseInt(sLength.trim());
	}

	@Override
	public byte[] encoder(int length, int maxwidth) throws Exception {

		if (maxwidth <= 0 || length < 0) {
			return new byte[] {};
		}

		int maxvalue = (int) (Math.pow(10, maxwidth));

		if (length >= maxvalue) {
			return new byte[] {};
		}

		// The - flag left-justifies, which puts the spaces after the digits.
		return String.format("%-" + maxwidth + "d", length).getBytes(ASCIICHARSET);
	}

}
