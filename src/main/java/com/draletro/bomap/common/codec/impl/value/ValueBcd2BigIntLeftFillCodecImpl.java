/*
 * Converts a BigInteger to packed BCD bytes left-padded with zero bytes to maxwidth. It decodes by
 * unpacking the bytes to a digit string through ConvertTools and parsing that string. Width counts
 * bytes, each holding two digits, so width 3 takes up to six characters of the value's text.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.util.BytesTool;
import com.draletro.bomap.common.util.ConvertTools;

import java.math.BigInteger;

public class ValueBcd2BigIntLeftFillCodecImpl implements IValueCodec {

	@Override
	public BigInteger decoder(byte[] inbytes) throws Exception {
		
		String sValue = ConvertTools.bcd2Str(inbytes);
		
		return new BigInteger(sValue);
	}

	public byte[] encoder(BigInteger obj, int maxwidth) throws Exception {
		
		if (obj == null) {
			return new byte[] {};
		}
		String sValue = obj.toString();
		
		byte[] temp=null;
		// BCD码一个字节表示两位数字
		if (sValue.length()>maxwidth*2){
			// Too many digits yields an empty array rather than an exception.
			return new byte[] {};
		}else{
			temp=ConvertTools.str2Bcd(sValue);
		}
		return BytesTool.leftFill(temp, maxwidth, (byte)0x00);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((BigInteger) outData, maxWidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
