package com.lightcomm.common.tools;

/**
 * Stand-in for the outside package-processing tools, which no registry serves. It holds only what
 * BOMAP calls: the binary ("Bi") length layout, an unsigned big-endian number filling the field.
 */
public class PackageProcessTools {

    public static class LenProcess {

        public static int getLenFromBuffer(byte[] buf, String type) {
            checkType(type);
            int len = 0;
            for (byte b : buf) {
                len = (len << 8) | (b & 0xff);
            }
            return len;
        }

        public static byte[] getLenBytes(int len, String type, int width) {
            checkType(type);
            byte[] bytes = new byte[width];
            for (int i = width - 1; i >= 0; i--) {
                bytes[i] = (byte) len;
                len >>>= 8;
            }
            if (len != 0) {
                throw new IllegalArgumentException("the length does not fit in " + width + " bytes");
            }
            return bytes;
        }

        private static void checkType(String type) {
            if (!"Bi".equals(type)) {
                throw new IllegalArgumentException("unsupported length type " + type);
            }
        }
    }
}
