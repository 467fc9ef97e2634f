package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.util.BytesTool;

import java.math.BigInteger;

public class ValueAscii2BigIntLeftFillCodecImpl implements IValueCodec {

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public BigInteger decoder(byte[] inbytes) throws Exception {
		
		// No trim here, so leading '0' fill parses but any space makes BigInteger throw.
		String sValue = new String(inbytes);
		
		return new BigInteger(sValue);
	}

	/**
	 * Null, or more digits than maxwidth, encodes to an empty array.
	 */
	public byte[] encoder(BigInteger obj, int maxwidth) throws Exception {
		
		if (obj == null) {
			return new byte[] {};
		}
		String sValue = obj.toString();
		
		byte[] temp=null;
		if (sValue.length()>maxwidth){
			return new byte[] {};
		}else{
			temp=obj.abs().toString().getBytes(ASCIICODER);
		}
		// Fill byte 0x30 is ASCII '0', so the padding decodes back as leading zeros. A minus sign
		// goes before the zeros, so -42 at width 5 gives "-0042".
		byte[] filledbyte=BytesTool.leftFill(temp, maxwidth, (byte)0x30);
		if (obj.signum() < 0) {
			filledbyte[0] = '-';
		}
		return filledbyte;
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((BigInteger) outData, maxWidth);
	}

	public Object decoder2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

}
