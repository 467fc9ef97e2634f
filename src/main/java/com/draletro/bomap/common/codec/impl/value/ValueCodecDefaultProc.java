package com.draletro.bomap.common.codec.impl.value;

import com.draletro.bomap.common.codec.face.IValueCodec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 字节流转换码制下的默认码制处理
 * 
 * 
 */
public abstract class ValueCodecDefaultProc implements IValueCodec {

	/** 缺省码制处理 **/

	private static final Logger LOG = LoggerFactory
			.getLogger(ValueCodecDefaultProc.class);


	/**
	 * Raw bytes used to fill short output. Set only through setDefaultContent. While null,
	 * doPadDefault never pads.
	 */
	private byte[] defaultContent; // 码制缺省，l格式没有给出长度长度值时，使用本缺省（调用pad方法时进行）

	/**
	 * Only null, "L" or "R" (any case) is stored, as setPadPlace enforces. setDefaultContent may
	 * fill it in when it is still null. While null, doPadDefault pads on the right.
	 */
	private String padPlace;	//	l格式没有长度时，缺省填充的方式（调用pad方法时进行）,如果没有配置默认内容，则不处理,如果配置了默认内容为空格或0，则自动把填充方式定为R/L

	private boolean isDoTruncate = true;	//	填充时候对内容长度超过规定长度时，进行截掉多出的部分，默认为是

	public boolean isDoTruncate() {
		return isDoTruncate;
	}

	public void setDoTruncate(boolean isDoTruncate) {
		this.isDoTruncate = isDoTruncate;
	}

	public String getPadPlace() {
		return padPlace;
	}


	/**
	 * A null argument clears the side. Any value other than L/R, in either case, throws, and the
	 * old value is kept.
	 */
	public void setPadPlace(String padPlace) throws Exception {
		if (padPlace == null) {
			this.padPlace = null;
			return;
		}

		if (!padPlace.equalsIgnoreCase("L")
				&& !padPlace.equalsIgnoreCase("R")) {
			LOG.warn("invalid place desccriptor");
			throw new Exception("unsurport place descriptor");
		}
		this.padPlace = padPlace;
	}

	/**
	 * Returns the bytes as "0x" plus lowercase hex, so {0x0A, 0x0B} reads back as "0x0a0b", and
	 * null while none is set.
	 */
	public String getDefaultContent() {
		if (defaultContent == null) {
			return null;
		}
		return new StringBuilder("0x").append(Hex.encodeHexString(defaultContent)).toString();
	}


	/**
	 * Text longer than 2 characters that starts with "0x" (any case) is decoded as hex, so
	 * "0x0A0B" becomes {0x0A, 0x0B}. Any other text, including a bare "0x", is stored as its bytes
	 * in the platform default charset.
	 */
	public void setDefaultContent(String defaultContent) throws DecoderException {
		String defaultTmpString = null;
		byte[] defaultTmpBytes = null;
		if (defaultContent == null) {
			this.defaultContent = null;
			return;
		}

		if (defaultContent.length() > 2
				&& defaultContent.substring(0, 2).equalsIgnoreCase("0x")) {
			defaultTmpString = defaultContent.substring(2);
			defaultTmpBytes = Hex.decodeHex(defaultTmpString.toCharArray());
		} else {
			defaultTmpBytes = defaultContent.getBytes();
		}

		this.defaultContent = defaultTmpBytes;

		// The side is inferred only from the literal text " " (right) or "0" (left), and only if
		// no side is set yet. Calling setPadPlace after this overrides the inferred side.
		if (padPlace == null) {
			if (defaultContent.equalsIgnoreCase(" ")) {
				padPlace = "R";
			} else if (defaultContent.equalsIgnoreCase("0")) {
				padPlace = "L";
			}
		}
	}

	/**
	 * 缺省码字处理
	 * 
	 * @param src
	 *            输入的数据
	 * @param maxwidth
	 *            宽度
	 * @return
	 * @throws Exception
	 */
	public byte[] doPadDefault(byte[] src, int maxwidth) throws Exception {
		// A width of 0 means no fixed width, and the input is returned as is. A negative width is
		// logged and treated the same way.
		if (maxwidth <= 0) {
			if (maxwidth < 0) {
				LOG.warn("invalid max width");

			}
			return src;
		}

		// Input of full width or longer is never padded. With truncation on, only the first
		// maxwidth bytes are kept.
		if (src.length >= maxwidth) {
			if (isDoTruncate() && src.length > maxwidth) {
				byte[] outBytes = new byte[maxwidth];
				System.arraycopy(src, 0, outBytes, 0, maxwidth);
				src = outBytes;
			}
			return src;
		}

		if (this.defaultContent == null) {
			return src;
		}

		byte[] dstData = new byte[maxwidth];
		// The fill pattern repeats from its first byte. Pad "ab" on the left of "x" at width 5
		// gives "ababx". On the right it gives "xabab".
		if ("L".equalsIgnoreCase(padPlace)) {
			bytePad(dstData, this.defaultContent, 0, maxwidth - src.length);
			bytePad(dstData, src, maxwidth - src.length);
		} else {
			bytePad(dstData, src, 0, src.length);
			bytePad(dstData, this.defaultContent, src.length);
		}
		return dstData;
	}

	/**
	 * 直接按照byte填充
	 * 
	 * @param dst
	 * @param padBytes
	 * @param beginIdx
	 * @param endIdx
	 * @throws Exception
	 */
	public void bytePad(byte[] dst, byte[] padBytes, int beginIdx, int endIdx)
			throws Exception {

		// beginIdx may equal dst.length, which writes nothing. An endIdx past the array end is
		// rejected rather than clipped.
		if (dst.length < endIdx || beginIdx < 0 || dst.length < beginIdx) {
			LOG.warn("wrong index");
			throw new Exception("wrong index");
		}

		int padLen = padBytes.length;
		// padBytes is cycled with j modulo its length, so a shorter pattern is repeated to fill
		// the range.
		for (int i = beginIdx, j = 0; i < endIdx && i < dst.length; i++, j++) {
			dst[i] = padBytes[j % padLen];

		}
	}

	public void bytePad(byte[] dst, byte[] padBytes, int beginIdx)
			throws Exception {
		bytePad(dst, padBytes, beginIdx, dst.length);
	}

	/*
	 * 依赖子类提供的处理方法进行转换
	 */
	public Object decode2Obj(byte[] inBytes) throws Exception {
		return doDecode(inBytes);
	}


	/**
	 * The subclass encodes first and padding comes after. Subclass output longer than maxWidth is
	 * cut back when truncation is on.
	 */
	@Override
	public byte[] encoder(Object outData, int maxWidth) throws Exception {

		byte[] outBytes = doEncode(outData, maxWidth);

		return doPadDefault(outBytes,maxWidth);
	}

	/**
	 * 子类的方法，进行具体的转换
	 * 
	 * @param inBytes
	 * @return
	 * @throws Exception
	 */
	public abstract Object doDecode(byte[] inBytes) throws Exception;

	/**
	 * 子类的方法，进行具体编码转换为字节
	 * 
	 * @param outData
	 * @return
	 * @throws Exception
	 */
	public abstract byte[] doEncode(Object outData, int maxWidth)
			throws Exception;

}
