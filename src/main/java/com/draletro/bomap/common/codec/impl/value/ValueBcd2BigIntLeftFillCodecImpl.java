package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.util.BytesTool;
import com.draletro.bomap.common.util.ConvertTools;

import java.math.BigInteger;

public class ValueBcd2BigIntLeftFillCodecImpl implements IValueCodec {

	@Override
	public BigInteger decoder(byte[] inbytes) throws Exception {
		
		String sLength = ConvertTools.bcd2Str(inbytes);
		
		// BigInteger accepts the leading zeros produced by the left fill.
		return new BigInteger(sLength);
	}

	/**
	 * maxwidth counts bytes here, so up to maxwidth*2 digits fit; width 3 holds up to 6 digits.
	 */
	public byte[] encoder(BigInteger obj, int maxwidth) throws Exception {
		
		String sLength = null;
		int tempwidth = maxwidth;
		
		if (obj == null) {
			return new byte[] {};
		}
		sLength = obj.toString();
		
		byte[] temp=null;
		// BCD码一个字节表示两位数字
		if (sLength.length()>tempwidth*2){
			return new byte[] {};
		}else{
			temp=ConvertTools.str2Bcd(sLength);
		}
		// Fill byte 0x00 is two BCD zero digits, so the padding decodes back as leading zeros.
		byte[] filledbyte=BytesTool.leftFill(temp, tempwidth, (byte)0x00);
		return filledbyte;
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((BigInteger) outData, maxWidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
