/*
 * Converts an Integer to packed BCD bytes left-padded with zero bytes to maxwidth. It decodes by
 * turning the BCD into a digit string through ConvertTools and parsing it. Each byte holds two
 * digits, so width 2 accepts 1234, but 12345 returns an empty array.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.util.BytesTool;
import com.draletro.bomap.common.util.ConvertTools;

/**
 * BCD码与整数互转 编码时左补零
 */
public class ValueBcd2IntLeftFillCodecImpl implements IValueCodec {

	@Override
	public Integer decoder(byte[] inbytes) throws Exception {
		
		String sValue = ConvertTools.bcd2Str(inbytes);
		
		return Integer.valueOf(sValue);
	}

	public byte[] encoder(Integer obj, int maxwidth) throws Exception {
		
		if (obj == null) {
			return new byte[] {};
		}
		String sValue = obj.toString();
		
		byte[] temp=null;
		if (sValue.length()>maxwidth*2){
			return new byte[] {};
		}else{
			temp=ConvertTools.str2Bcd(sValue);
		}
		return BytesTool.leftFill(temp, maxwidth, (byte)0x00);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((Integer) outData, maxWidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
