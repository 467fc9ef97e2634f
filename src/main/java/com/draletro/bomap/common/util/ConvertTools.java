/*
 * Static helpers between bytes and text: hex through commons-codec, and packed BCD, which holds
 * two decimal digits per byte, high nibble first.
 */
package com.draletro.bomap.common.util;

import org.apache.commons.codec.binary.Hex;

public class ConvertTools {

    /**
     * 字节数组转换为hex字符串，如 {0x0A, 0xFF} 返回 "0aff"
     */
    public static String bytesToHexString(byte[] bytes) {
        return Hex.encodeHexString(bytes);
    }

    /**
     * BCD码转换为数字字符串，一个字节两位数字，保留前导零，如 {0x01, 0x23} 返回 "0123"
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift drops the sign extension of negative bytes. Because
            // forDigit uses radix 16, a nibble above 9 comes out as a letter, for example 0x1A
            // gives "1a".
            result.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return result.toString();
    }

    /**
     * 数字字符串转换为BCD码，一个字节两位数字；位数为奇数时前补0，如 "123" 返回 {0x01, 0x23}
     */
    public static byte[] str2Bcd(String digits) {
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        // A digit string of length n gives (n+1)/2 bytes, because of the leading 0 added above.
        byte[] result = new byte[digits.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (((digits.charAt(2 * i) - '0') << 4) | (digits.charAt(2 * i + 1) - '0'));
        }
        return result;
    }
}
