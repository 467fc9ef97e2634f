/*
 * Converts a long to and from a zero-padded ASCII decimal field, tolerating bad input in both
 * directions. A field that does not parse is logged and decoded as Long.MIN_VALUE instead of
 * throwing, and a null value is encoded as zero. Oversized values still encode to an empty array.
 */
package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueAscii2LongLeftFillDoUnNoCodecImpl implements IValueCodec {
	private static final Logger LOG = LoggerFactory
			.getLogger(ValueAscii2LongLeftFillDoUnNoCodecImpl.class);

	private static final String ASCIICODER = "US-ASCII";

	@Override
	public Long decoder(byte[] inbytes) throws Exception {
		
		String sValue = new String(inbytes);
		Long conNum=null;
		
		try {
			conNum=Long.valueOf(sValue.trim());
		} catch (Exception e) {
			LOG.info("Ascii2LongLeftFillDoUnNo fail,error message is:["
					+e.getMessage()+"]");
			// Long.MIN_VALUE marks a failed parse; no exception escapes, so callers must test for
			// this value.
			conNum=Long.MIN_VALUE;
		}
		
		return conNum;
	}

	public byte[] encoder(Long obj, int maxwidth) throws Exception {

		if (obj == null) {
			// Null is encoded as 0, which gives all zeros, for example 000000 at width 6.
			obj=Long.valueOf(0);
		}

		long maxvalue = (long) (Math.pow(10, maxwidth));
		long value = obj.longValue();
		
		// The length is checked too: a minus sign takes a place, and Math.abs(Long.MIN_VALUE), the
		// decoder's failure marker, stays negative.
		if (Math.abs(value) >= maxvalue || String.valueOf(value).length() > maxwidth) {
			return new byte[] {};
		}

		return String.format("%0" + maxwidth + "d", value).getBytes(ASCIICODER);
	}

	public Object decode2Obj(byte[] inbytes) throws Exception {
		return decoder(inbytes);
	}

	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {
		return encoder((Long) outData, maxWidth);
	}

}
