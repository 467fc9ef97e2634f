/*
 * Reads and writes a length as zero-padded ASCII digits, so 42 at width 4 becomes 0042, and
 * decodes the field by parsing its text. Encoding gives an empty array for a non-positive width, a
 * negative length, or a length with more than maxwidth digits.
 */
package com.draletro.bomap.common.codec.impl.length;

import com.draletro.bomap.common.codec.face.ILengthCodec;

public class FloatAsciiLenghtCodecImpl implements ILengthCodec {
	private static final String ASCIICHARSET = "US-ASCII";

	@Override
	public int decoder(byte[] inbytes) throws Exception {
		String sLength = new String(inbytes, ASCIICHARSET);
		return Integer.parseInt(sLength);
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

		return String.format("%0" + maxwidth + "d", length).getBytes(ASCIICHARSET);
	}

}
