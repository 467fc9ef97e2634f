package com.draletro.bomap.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.draletro.bomap.common.codec.face.ILengthCodec;
import com.draletro.bomap.common.codec.face.IValueCodec;
import com.draletro.bomap.common.codec.impl.length.BinaryLengthCodecImpl;
import com.draletro.bomap.common.codec.impl.length.FloatAsciiLenghtCodecImpl;
import com.draletro.bomap.common.codec.impl.length.FloatAsciiLenghtRightFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2BigIntLeftFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2IntLeftFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2IntRightFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2LongLeftFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2LongLeftFillDoUnNoCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2LongRightFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2StringCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueAscii2StringRightFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueBcd2BigIntLeftFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueBcd2IntLeftFillCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueByte2ByteCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueByte2HexStringCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueByte2UnsignedIntCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueUTF82StringCodecImpl;
import com.draletro.bomap.common.codec.impl.value.ValueUTF82StringRightFillCodecImpl;

import java.math.BigInteger;

import org.junit.Test;

public class CodecsTest {

    private static String enc(IValueCodec codec, Object value, int width) throws Exception {
        return new String(codec.encoder(value, width), "ISO-8859-1");
    }

    private static Object dec(IValueCodec codec, String bytes) throws Exception {
        return codec.decoder(bytes.getBytes("ISO-8859-1"));
    }

    @Test
    public void asciiStringsFillAndTrim() throws Exception {
        assertEquals("AB  ", enc(new ValueAscii2StringRightFillCodecImpl(), "AB", 4));
        assertEquals("AB", dec(new ValueAscii2StringRightFillCodecImpl(), " AB "));
        assertEquals("AB", enc(new ValueAscii2StringCodecImpl(), "AB", 4));
        assertEquals("AB", dec(new ValueAscii2StringCodecImpl(), "AB  "));
        // width 0 is no fixed width, as in an lvfield
        assertEquals("AB", enc(new ValueAscii2StringRightFillCodecImpl(), "AB", 0));
    }

    @Test
    public void asciiNumbersFillLeftOrRightAndGiveNothingPastTheWidth() throws Exception {
        assertEquals("007", enc(new ValueAscii2IntLeftFillCodecImpl(), 7, 3));
        assertEquals("7  ", enc(new ValueAscii2IntRightFillCodecImpl(), 7, 3));
        assertEquals("", enc(new ValueAscii2IntLeftFillCodecImpl(), 1000, 3));
        assertEquals("-07", enc(new ValueAscii2IntLeftFillCodecImpl(), -7, 3));
        assertEquals("", enc(new ValueAscii2IntLeftFillCodecImpl(), -999, 3));
        assertEquals(Integer.valueOf(7), dec(new ValueAscii2IntRightFillCodecImpl(), "7  "));
        assertEquals("00042", enc(new ValueAscii2LongLeftFillCodecImpl(), 42L, 5));
        assertEquals("42   ", enc(new ValueAscii2LongRightFillCodecImpl(), 42L, 5));
        assertEquals("", enc(new ValueAscii2LongRightFillCodecImpl(), 100000L, 5));
        assertEquals(Long.valueOf(42), dec(new ValueAscii2LongLeftFillCodecImpl(), "00042"));
        assertEquals("00042", enc(new ValueAscii2BigIntLeftFillCodecImpl(), BigInteger.valueOf(42), 5));
        assertEquals("", enc(new ValueAscii2BigIntLeftFillCodecImpl(), BigInteger.valueOf(123456), 5));
        assertEquals(BigInteger.valueOf(42), dec(new ValueAscii2BigIntLeftFillCodecImpl(), "00042"));
        assertEquals("-0042", enc(new ValueAscii2BigIntLeftFillCodecImpl(), BigInteger.valueOf(-42), 5));
        assertEquals(BigInteger.valueOf(-42), dec(new ValueAscii2BigIntLeftFillCodecImpl(), "-0042"));
    }

    @Test
    public void unparseableLongDecodesToMinValueAndNullEncodesAsZero() throws Exception {
        assertEquals(Long.MIN_VALUE, dec(new ValueAscii2LongLeftFillDoUnNoCodecImpl(), "    "));
        assertEquals("0000", enc(new ValueAscii2LongLeftFillDoUnNoCodecImpl(), null, 4));
    }

    @Test
    public void bcdKeepsTwoDigitsAByteLeftFilled() throws Exception {
        assertEquals("\u0000\u0001\u0023", enc(new ValueBcd2IntLeftFillCodecImpl(), 123, 3));
        assertEquals(Integer.valueOf(1234), dec(new ValueBcd2IntLeftFillCodecImpl(), "\u0000\u0012\u0034"));
        assertEquals("", enc(new ValueBcd2IntLeftFillCodecImpl(), 12345, 2));
        assertEquals("\u0098\u0076\u0054\u0032\u0010",
                enc(new ValueBcd2BigIntLeftFillCodecImpl(), new BigInteger("9876543210"), 5));
        assertEquals(new BigInteger("9876543210"), dec(new ValueBcd2BigIntLeftFillCodecImpl(), "\u0098\u0076\u0054\u0032\u0010"));
    }

    @Test
    public void bytesHexAndUnsignedBinary() throws Exception {
        byte[] raw = { 0x0a, (byte) 0xff };
        assertArrayEquals(raw, (byte[]) new ValueByte2ByteCodecImpl().decoder(raw));
        assertEquals("0aff", new ValueByte2HexStringCodecImpl().decoder(raw));
        assertArrayEquals(raw, new ValueByte2HexStringCodecImpl().encoder("0AFF", 0));
        assertEquals("\u0001\u0002", enc(new ValueByte2UnsignedIntCodecImpl(), 258, 2));
        assertEquals(Integer.valueOf(65535), dec(new ValueByte2UnsignedIntCodecImpl(), "\u00ff\u00ff"));
        ValueByte2ByteCodecImpl bytes = new ValueByte2ByteCodecImpl();
        assertEquals("", enc(bytes, null, 2));
        bytes.setDefaultContent("0x00");
        assertEquals("\u0000\u0000", enc(bytes, null, 2));
    }

    @Test
    public void utf8PlainAndRightFilledCutToTheWidth() throws Exception {
        assertArrayEquals("中".getBytes("UTF-8"), new ValueUTF82StringCodecImpl().encoder("中", 1));
        assertEquals("中", new ValueUTF82StringCodecImpl().decoder(" 中 ".getBytes("UTF-8")));
        assertArrayEquals(new byte[] { (byte) 0xe4, (byte) 0xb8, (byte) 0xad, 'a' },
                new ValueUTF82StringRightFillCodecImpl().encoder("中a", 4));
        assertArrayEquals("ab  ".getBytes(), new ValueUTF82StringRightFillCodecImpl().encoder("ab", 4));
        assertNull(new ValueUTF82StringRightFillCodecImpl().decoder("   ".getBytes()));
        assertArrayEquals("中a".getBytes("UTF-8"), new ValueUTF82StringRightFillCodecImpl().encoder("中a", 0));
    }

    @Test
    public void defaultProcPadsWithHexDataAndTruncates() throws Exception {
        ValueAscii2StringCodecImpl codec = new ValueAscii2StringCodecImpl();
        codec.setDefaultContent("0xff");
        codec.setPadPlace("L");
        assertEquals("\u00ff\u00ffab", enc(codec, "ab", 4));
        codec.setPadPlace("R");
        assertEquals("ab\u00ff\u00ff", enc(codec, "ab", 4));
        assertEquals("abcd", enc(codec, "abcdef", 4));
        codec.setPadPlace(null);
        codec.setDefaultContent("0");
        assertEquals("000ab", enc(codec, "ab", 5));
        // a fill that sets no side pads on the right
        codec.setPadPlace(null);
        codec.setDefaultContent("0x2a");
        assertEquals("ab**", enc(codec, "ab", 4));
    }

    @Test
    public void lengthCodecsReadAndWrite() throws Exception {
        ILengthCodec binary = new BinaryLengthCodecImpl();
        assertArrayEquals(new byte[] { 0, 1, 2 }, binary.encoder(258, 3));
        assertEquals(258, binary.decoder(new byte[] { 0, 1, 2 }));

        assertEquals("0042", new String(new FloatAsciiLenghtCodecImpl().encoder(42, 4)));
        assertEquals(42, new FloatAsciiLenghtCodecImpl().decoder("0042".getBytes()));
        assertEquals(0, new FloatAsciiLenghtCodecImpl().encoder(10000, 4).length);
        assertEquals("42  ", new String(new FloatAsciiLenghtRightFillCodecImpl().encoder(42, 4)));
        assertEquals(42, new FloatAsciiLenghtRightFillCodecImpl().decoder("42  ".getBytes()));
        assertEquals(0, new FloatAsciiLenghtRightFillCodecImpl().encoder(-1, 4).length);
    }
}
