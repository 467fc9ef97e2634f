/*
 * Exposes raw bytes as a hexadecimal string and turns such a string back into bytes. Decoding
 * delegates to ConvertTools and encoding to commons-codec Hex.decodeHex, which throws on an odd
 * length or a non-hex character. Null encodes as no bytes, and maxWidth is ignored.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.util.ConvertTools;

import org.apache.commons.codec.binary.Hex;

/**
 * 把字节字符串转换为Hex字符串
 */
public class ValueByte2HexStringCodecImpl extends ValueCodecDefaultProc implements IValueCodec {
	public String doDecode(byte[] inBytes) throws Exception {
		return ConvertTools.bytesToHexString(inBytes);
		
	}

	public byte[] doEncode(String outData, int maxWidth) throws Exception {
		if(outData == null){
			outData = "";
		}
		
		return Hex.decodeHex(outData.toCharArray());
	}

	@Override
	public byte[] doEncode(Object outData, int maxWidth) throws Exception {
		return doEncode((String) outData, maxWidth);
	}

	
	public Object decoder(byte[] inBytes) throws Exception {
		return doDecode(inBytes);
	}

}
