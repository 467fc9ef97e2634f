/*
 * Contract for turning a length field's bytes into an int and a length back into bytes of a given
 * width.
 */
package com.draletro.bomap.common.codec.face;

public interface ILengthCodec {
	public int decoder(byte[] lenField) throws Exception;

	public byte[] encoder(int length, int maxwidth) throws Exception;
}
