/*
 * Contract for converting a field's raw bytes to a typed value and back within maxWidth.
 */
package com.draletro.bomap.common.codec.face;

public interface IValueCodec {
	public Object decoder(byte[] inBytes) throws Exception ;

	public byte[] encoder(Object outData, int maxWidth) throws Exception;
}
