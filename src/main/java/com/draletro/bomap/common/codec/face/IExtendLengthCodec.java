/*
 * Contract for length codecs that read a length straight from an InputStream, bounded by maxwidth.
 */
package com.draletro.bomap.common.codec.face;

import java.io.InputStream;

public interface IExtendLengthCodec {
	public int decoder(InputStream in, int maxwidth) throws Exception;

	public byte[] encoder(int length, int maxwidth) throws Exception;
}
