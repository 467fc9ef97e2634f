package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

/**
 * byte2byte 不处理
 */
public class ValueByte2ByteCodecImpl extends ValueCodecDefaultProc implements IValueCodec {
	public byte[] doDecode(byte[] inBytes) throws Exception {
		return inBytes;
	}

	/**
	 * Returns the same array instance in both directions and ignores maxWidth, so later changes to
	 * the array show through. Null encodes as an empty array.
	 */
	public byte[] doEncode(byte[] outData, int maxWidth) throws Exception {
		if (outData == null) {
			return new byte[] {};
		}
		return outData;
	}

	@Override
	public byte[] doEncode(Object outData, int maxWidth) throws Exception {
		return doEncode((byte[]) outData, maxWidth);
	}

	
	public Object decoder(byte[] inBytes) throws Exception {
		return doDecode(inBytes);
	}

}
