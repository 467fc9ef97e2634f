/*
 * Writes text as ASCII, left-justified and padded with spaces to maxwidth, so "AB" at width 4
 * becomes "AB  ", and reads it back trimmed. Null encodes to an empty array. Text longer than the
 * width is not cut, since %-Ns only pads.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

public class ValueAscii2StringRightFillCodecImpl implements IValueCodec {

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public String decoder(byte[] inbytes) throws Exception {

		String result = new String(inbytes);

		return result.trim();
	}

	public byte[] encoder(String obj, int maxwidth) throws Exception {

		if (obj == null) {
			return new byte[] {};
		}

		// Width 0 means no fixed width, and the text is written as it is.
		if (maxwidth == 0) {
			return obj.getBytes(ASCIICODER);
		}

		return String.format("%-" + maxwidth + "s", obj).getBytes(ASCIICODER);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((String) outData, maxWidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
