/*
 * JUnit tests that drive BOMAP end to end. One shared instance loaded from bomap.xml covers the
 * demo.* mappers, and load() builds small configs from strings. Those configs check that each
 * instance keeps its own mappers and that bad definitions are rejected at load. Mapper ids are
 * namespace-qualified, as "demo.msg" or "s.i". Tests check decoding (bytes2object, stream2object),
 * encoding (object2bytes, object2Stream) or both against literal byte strings.
 */
package com.draletro.bomap.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.draletro.bomap.common.exception.MapperException;
import com.draletro.bomap.common.mapper.BOMAP;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.BeforeClass;
import org.junit.Test;

public class BOMAPTest {

    private static BOMAP bomap;

    @BeforeClass
    public static void load() throws Exception {
        bomap = new BOMAP(BOMAPTest.class.getResourceAsStream("/bomap.xml"));
    }

    /** Wraps mappers in a config of namespace "s" and loads it. */
    static BOMAP load(String namespaceBody) throws Exception {
        // Every mapper built through this helper sits in namespace "s", so a mapper with id "i" is
        // called as "s.i". The constructor throws MapperException when the config is rejected.
        String xml = "<c xmlns=\"http://www.huateng.com\"><bomap namespace=\"s\">" + namespaceBody + "</bomap></c>";
        return new BOMAP(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    /**
     * Fixed-width ASCII string field whose codec is named by its full class name, with no dic.
     */
    static String field(String property, int width) {
        return "<field property=\"" + property + "\" width=\"" + width
                + "\" codec=\"com.draletro.bomap.common.codec.impl.value.ValueAscii2StringCodecImpl\"/>";
    }

    /**
     * Every mapper built here has type "all" and fills a Msg.
     */
    static String mapper(String id, String body) {
        return "<mapper id=\"" + id + "\" type=\"all\" class=\"com.draletro.bomap.common.Msg\">" + body + "</mapper>";
    }

    @Test
    public void decodesEveryElementAndEncodesTheSameBytesBack() throws Exception {
        // The trailing "ZZ" ends up in no asserted property, and the re-encoded bytes at the end
        // of this test leave it out.
        Msg msg = (Msg) bomap.bytes2object("demo.msg", "ABCDXXYY02a01b02c03d0405HelloYxyzZZ".getBytes());

        assertEquals("ABCD", msg.getCode());
        assertEquals("XX", msg.getHead().getA());
        assertEquals("YY", msg.getHead().getB());
        assertEquals("[a=1, b=2]", msg.getItems().toString());
        assertEquals(Integer.valueOf(1), msg.getIdx());
        assertEquals("{c=c=3, d=d=4}", msg.getByKey().toString());
        assertEquals("Hello", msg.getName());
        assertEquals("xyz", msg.getExtra());
        assertEquals("ABCD", msg.getCopy());

        // Round trip: encoding the decoded bean gives back the input without the trailing ZZ.
        assertEquals("ABCDXXYY02a01b02c03d0405HelloYxyz", new String(bomap.object2bytes("demo.msg", msg)));
    }

    @Test
    public void falseIfSkipsItsChildrenBothWays() throws Exception {
        InputStream in = new ByteArrayInputStream("ABCDXXYY0002HiNZZ".getBytes());
        // With flag N, extra stays null on decode. After setExtra it is still not written on
        // encode, as the output below shows.
        Msg msg = (Msg) bomap.stream2object("demo.msg", in);

        assertNull(msg.getExtra());
        msg.setExtra("xyz");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bomap.object2Stream("demo.msg", msg, out);
        assertEquals("ABCDXXYY0002HiN", out.toString());
        // a buffered stream skips only what it holds, and the rest is skipped in turn
        in = new BufferedInputStream(new ByteArrayInputStream("ABCDXXYY0002HiNZZ".getBytes()), 2);
        assertEquals("Hi", ((Msg) bomap.stream2object("demo.msg", in)).getName());
        assertEquals(-1, in.read());
    }

    @Test
    public void whileRepeatsUntilTheStreamIsRead() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream("abc".getBytes());

        // Each round overwrites name, so after "abc" only "c" is left, and no byte remains unread.
        assertEquals("c", ((Msg) bomap.stream2object("demo.loop", in)).getName());
        assertEquals(0, in.available());
    }

    @Test
    public void inputThatEndsEarlyFails() throws Exception {
        // Each string is a demo.msg message cut short at a different point. Every one must fail
        // with a MapperException instead of giving a partly filled bean.
        for (String cut : new String[] { "ABCDXX", "ABCDXXYY02a0", "ABCDXXYY0009Hello", "ABCDXXYY0002HiYx",
                "ABCDXXYY0002HiNZ" }) {
            try {
                bomap.bytes2object("demo.msg", cut.getBytes());
                fail(cut);
            } catch (MapperException expected) {
                // The exception text is passed as the assert's message, so a failure shows it. It
                // must not contain the text "[null]".
                assertFalse(expected.getMessage(), expected.getMessage().contains("[null]"));
            }
        }
    }

    @Test
    public void mapperTypeChoosesTheDirections() throws Exception {
        Msg msg = new Msg();
        msg.setCode("ab");
        msg.setName("cd");

        // A mapper whose type serves one direction returns null for the other: demo.loop decodes
        // but does not encode, and demo.pad encodes but does not decode.
        assertNull(bomap.object2Stream("demo.loop", msg, new ByteArrayOutputStream()));
        assertNull(bomap.bytes2object("demo.pad", "ab".getBytes()));
        // paddata " " pads on the right without padpos; a hex paddata pads where padpos says
        assertArrayEquals(new byte[] { 'a', 'b', ' ', ' ', ' ', (byte) 0xff, (byte) 0xff, 'c', 'd' },
                bomap.object2bytes("demo.pad", msg));
    }

    @Test
    public void fieldsOwnCodecAndWidthWinOverItsDic() throws Exception {
        // Of "ABCD" only "AB" is read. Encoding "A" then gives the single byte "A", with no fill
        // to two bytes.
        Msg msg = (Msg) bomap.bytes2object("demo.own", "ABCD".getBytes());

        assertEquals("AB", msg.getCode());
        msg.setCode("A");
        assertEquals("A", new String(bomap.object2bytes("demo.own", msg)));
    }

    @Test
    public void callersOwnCodecsReadAndWriteTheField() throws Exception {
        // TerminatedCodec reads name up to the first ';', and "XY" becomes code. Encoding writes
        // back exactly the same bytes.
        Msg msg = (Msg) bomap.bytes2object("demo.ext", "Bob;2;XY".getBytes());

        assertEquals("Bob", msg.getName());
        assertEquals("XY", msg.getCode());
        assertEquals("Bob;2;XY", new String(bomap.object2bytes("demo.ext", msg)));
    }

    @Test
    public void eachInstanceRunsTheMappersItsOwnConfigBuilt() throws Exception {
        // The same id "s.i" is loaded twice with widths 2 and 4. Each instance decodes with its
        // own width, so one load does not replace the other's mapper.
        BOMAP two = load(mapper("i", field("code", 2)));
        BOMAP four = load(mapper("i", field("code", 4)));

        assertEquals("AB", ((Msg) two.bytes2object("s.i", "ABCD".getBytes())).getCode());
        assertEquals("ABCD", ((Msg) four.bytes2object("s.i", "ABCD".getBytes())).getCode());
    }

    @Test
    public void badDefinitionsFailTheLoad() throws Exception {
        // Each config must fail to load. The first has a codec class name that does not exist, the
        // second uses java.lang.String as a codec, and the third has an lvfield whose dic names
        // codec "x".
        String[] configs = {
                mapper("m", field("code", 2).replace("ValueAscii2StringCodecImpl\"", "ValueAscii2StringCodecImpl.Nope\"")),
                mapper("m", "<field property=\"code\" width=\"2\" codec=\"java.lang.String\"/>"),
                "<dic name=\"d\" codec=\"x\" width=\"2\"/>" + mapper("m", "<lvfield property=\"code\" lvdic=\"d\"/>"),
        };
        for (String config : configs) {
            try {
                load(config);
                fail(config);
            } catch (MapperException expected) {
            }
        }
    }
}
