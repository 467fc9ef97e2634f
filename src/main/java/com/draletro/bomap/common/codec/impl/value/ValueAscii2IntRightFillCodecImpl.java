/*
 * Converts an int to a fixed-width ASCII decimal field padded on the right with spaces, so 42 at
 * width 5 becomes "42   ", and parses it back after trimming. The Object encoder casts to Integer
 * and calls the typed one, which holds the range check, and decoder2Obj returns the decoder's
 * value.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

public class ValueAscii2IntRightFillCodecImpl implements IValueCodec {

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public Integer decoder(byte[] inbytes) throws Exception {
		
		String sValue = new String(inbytes);
		
		return Integer.valueOf(sValue.trim());
	}

	public byte[] encoder(Integer obj, int maxwidth) throws Exception {

		// Null, or a value needing more than maxwidth characters, its minus sign included, encodes
		// to an empty array.
		if (obj == null) {
			return new byte[] {};
		}

		int maxvalue = (int) (Math.pow(10, maxwidth));
		int value = obj.intValue();
		
		if (Math.abs(value) >= maxvalue || String.valueOf(value).length() > maxwidth) {
			return new byte[] {};
		}

		// The - flag left-justifies, so the spaces follow any minus sign and digits.
		return String.format("%-" + maxwidth + "d", value).getBytes(ASCIICODER);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((Integer) outData, maxWidth);
	}

	public Object decoder2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
