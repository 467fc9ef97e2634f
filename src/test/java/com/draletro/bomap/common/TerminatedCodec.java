/*
 * Test codec that ends each value and each length with ';' instead of using a fixed width. The
 * length methods reuse the value methods, so a length is written as its decimal digits followed by
 * ';'.
 */
package com.draletro.bomap.common;

import com.draletro.bomap.common.codec.face.IExtendLengthCodec;
import com.draletro.bomap.common.codec.face.IExtendValueCodec;

import java.io.InputStream;

/**
 * A caller's own codec: values and lengths end with ';' instead of having a fixed width.
 */
public class TerminatedCodec implements IExtendValueCodec, IExtendLengthCodec {

    public String decoder(InputStream in) throws Exception {
        StringBuilder value = new StringBuilder();
        // Stops at ';' or at end of input (-1). The ';' is consumed but not returned, and each
        // byte becomes one char from 0 to 255.
        for (int c = in.read(); c >= 0 && c != ';'; c = in.read()) {
            value.append((char) c);
        }
        return value.toString();
    }

    public byte[] encoder(Object outData, int maxWidth) {
        // maxWidth is ignored. A null value is written as "null;".
        return (outData + ";").getBytes();
    }

    public int decoder(InputStream in, int maxwidth) throws Exception {
        // Text that is not a decimal int, for example an empty value, throws
        // NumberFormatException.
        return Integer.parseInt(decoder(in));
    }

    public byte[] encoder(int length, int maxwidth) {
        return encoder(Integer.valueOf(length), maxwidth);
    }
}
