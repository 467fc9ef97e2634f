package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

public class ValueAscii2LongRightFillCodecImpl implements IValueCodec {

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public Long decoder(byte[] inbytes) throws Exception {
		
		String sValue = new String(inbytes);
		
		// trim strips the right-fill spaces before parsing.
		return Long.valueOf(sValue.trim());
	}

	public byte[] encoder(Long obj, int maxwidth) throws Exception {

		if (obj == null) {
			return new byte[] {};
		}

		// The bound is a long; null and oversized values, a minus sign counted in the width,
		// encode to an empty array.
		long maxvalue = (long) (Math.pow(10, maxwidth));
		long value = obj.longValue();
		
		if (Math.abs(value) >= maxvalue || String.valueOf(value).length() > maxwidth) {
			return new byte[] {};
		}

		// Left-justified and space-filled, e.g. 42 at width 5 gives "42   ".
		return String.format("%-" + maxwidth + "d", value).getBytes(ASCIICODER);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((Long) outData, maxWidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
