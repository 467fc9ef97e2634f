package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

public class ValueAscii2IntRightFillCodecImpl implements IValueCodec {

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public Integer decoder(byte[] inbytes) throws Exception {
		
		String sLength = new String(inbytes);
		
		// trim strips the right-fill spaces before parsing.
		return Integer.valueOf(sLength.trim());
	}

	public byte[] encoder(Integer obj, int maxwidth) throws Exception {

		// Null, or a value needing more than maxwidth characters, its minus sign included, encodes
		// to an empty array.
		if (obj == null) {
			return new byte[] {};
		}

		int maxvlaue = (int) (Math.pow(10, maxwidth));
		int vlaue = obj.intValue();
		
		if (Math.abs(vlaue) >= maxvlaue || String.valueOf(vlaue).length() > maxwidth) {
			return new byte[] {};
		}

		byte[] result = null;

		// Left-justified and space-filled, e.g. 7 at width 3 gives "7  ".
		result = String.format("%-"+String.valueOf(maxwidth) + "d", vlaue).getBytes(ASCIICODER);

		return result;
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((Integer) outData, maxWidth);
	}

	public Object decoder2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
