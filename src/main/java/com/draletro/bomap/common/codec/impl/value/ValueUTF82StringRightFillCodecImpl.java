/*
 * Decodes UTF-8 bytes into a trimmed String, giving null when only whitespace remains, and encodes
 * a String into UTF-8 bytes right-padded with spaces to a fixed width.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.util.BytesTool;

/**
 * 把字节流（原type为utf8）转换成String,并trim掉两边的空格
 * 右填空之后，最后一个可能是半个多字节字符
 * 
 * 
 */
public class ValueUTF82StringRightFillCodecImpl implements IValueCodec {
	private static final String UTF8CODER = "UTF-8"; // /< utf8 codec

	@Override
	public String decoder(byte[] inbytes) throws Exception {
		String result = new String(inbytes, UTF8CODER);
		if(("").equalsIgnoreCase(result.trim()))
			return null;
		return result.trim();
	}

	public byte[] encoder(String obj, int maxwidth) throws Exception {
		if (obj == null)
			return new byte[0];
		// Width 0 means no fixed width, and the text is written as it is.
		if (maxwidth == 0)
			return obj.getBytes(UTF8CODER);
		// The format pads to maxwidth characters, not bytes, so multi-byte text is longer than
		// maxwidth: "中" at width 2 becomes "中 ", which is four UTF-8 bytes before getSubBytes is
		// called with start 0 and bound maxwidth.
		byte[] tempresult  = String.format("%-" + maxwidth + "s", obj).getBytes(UTF8CODER);
		return BytesTool.getSubBytes(tempresult,0, maxwidth);
	}

	@Override
	public byte[] encoder(Object obj, int maxwidth) throws Exception {
		return encoder((String) obj, maxwidth);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}
}
