/*
 * Treats a field's bytes as a binary integer, using PackageProcessTools.LenProcess with the "Bi"
 * format just as BinaryLengthCodecImpl does for lengths. doEncode passes maxWidth through as the
 * byte width. The Object overload casts to Integer, and decoder returns doDecode's result.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.lightcomm.common.tools.PackageProcessTools;

/**
 * 把字节转换成无符号Int类型
 */
public class ValueByte2UnsignedIntCodecImpl extends ValueCodecDefaultProc implements IValueCodec {
	
	
	public Integer doDecode(byte[] inBytes) throws Exception {
		
		return  PackageProcessTools.LenProcess.getLenFromBuffer(inBytes, "Bi");
		
	}


	public byte[] doEncode(Integer outData, int maxWidth) throws Exception {
		
		return PackageProcessTools.LenProcess.getLenBytes(outData, "Bi", maxWidth);
		
	}


	@Override
	public byte[] doEncode(Object outData, int maxWidth) throws Exception {
		return doEncode((Integer) outData, maxWidth);
	}


	public Object decoder(byte[] inBytes) throws Exception {
		return doDecode(inBytes);
	}


}
