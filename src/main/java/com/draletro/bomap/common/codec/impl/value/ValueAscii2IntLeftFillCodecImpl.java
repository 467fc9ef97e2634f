package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

/**
 * ascii码转换为字符数字 左补零 比如：01234
 */
public class ValueAscii2IntLeftFillCodecImpl implements IValueCodec {

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public Integer decoder(byte[] inbytes) throws Exception {
		String sLength = new String(inbytes);
		
		// trim tolerates surrounding spaces, and leading zeros parse normally, e.g. "01234" gives
		// 1234.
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

		// Zero-padded to maxwidth, e.g. 7 at width 3 gives "007".
		result = String.format("%0"+String.valueOf(maxwidth) + "d", vlaue).getBytes(ASCIICODER);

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
