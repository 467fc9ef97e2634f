/*
 * Converts an int to a fixed-width ASCII decimal field left-padded with zeros, so 1234 at width 5
 * becomes 01234, and parses such a field back after trimming surrounding spaces. The typed encoder
 * holds the range check, the Object encoder only casts to Integer, and decoder2Obj returns the
 * decoder's result.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

/**
 * ascii码转换为字符数字 左补零 比如：01234
 */
public class ValueAscii2IntLeftFillCodecImpl implements IValueCodec {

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

		// With a negative value, %0Nd puts the sign before the zeros, so -42 at width 5 gives
		// -0042.
		return String.format("%0" + maxwidth + "d", value).getBytes(ASCIICODER);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((Integer) outData, maxWidth);
	}

	public Object decoder2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
