/*
 * Reads and writes a binary length field by handing the bytes, or the length and width, to
 * PackageProcessTools.LenProcess with the "Bi" format. It adds no checks of its own.
 */
package com.draletro.bomap.common.codec.impl.length;

import com.draletro.bomap.common.codec.face.ILengthCodec;
import com.lightcomm.common.tools.PackageProcessTools;

/**
 * 二进制报文格式处理实现类
 */
public class BinaryLengthCodecImpl implements ILengthCodec {
	// 长度域最大字节数
	public static final int MAX_BINARY_LENFIELD = 4;

	@Override
	public int decoder(byte[] lenField) throws Exception {
		return PackageProcessTools.LenProcess.getLenFromBuffer(lenField, "Bi");
	}

	@Override
	public byte[] encoder(int length, int maxwidth) throws Exception {
		return PackageProcessTools.LenProcess.getLenBytes(length, "Bi", maxwidth);
	}
}
