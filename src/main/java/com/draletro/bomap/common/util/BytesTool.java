package com.draletro.bomap.common.util;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BytesTool {

    /**
     * 获取下标从start到start+ length-1的子字节数组
     * 
     * <pre>
     * <li>输入：bytes = {1,2,3,4,5,6,7}，start=0, length=3
     * 	         返回={1,2,3} </li>
     * <li>输入：bytes = {1,2,3,4,5,6,7}，start=2, length=2
     * 	         返回={3,4} </li>
     * </pre>
     * 
     * @param bytes
     * @param start 从0开始，必须小于数组长度
     * @param blockLength 必须小于数组长度减去开始偏移
     * @return
     */
    public static byte[] getSubBytes(byte[] bytes, int start, int blockLength) {
        // 验证输入参数合法性
        if (bytes != null) {
            // Out-of-range requests return null rather than throwing. For example, bytes of length
            // 7 with start 5 and blockLength 3 would need index 7, so the result is null. A
            // negative start still reaches arraycopy and throws.
            if (bytes.length < start + blockLength)
                return null;
            // 复制字节数组
            byte[] subBytes = new byte[blockLength];
            System.arraycopy(bytes, start, subBytes, 0, blockLength);
            // 返回此字节数组
            return subBytes;
        }
        else {
            return null;
        }
    }

    /**
     * 把block字节数组放在到长度为length的空字节数组中的最右方
     * 
     * <pre>
     * <li>输入：blockBytes = {1,2,3}，length=6, fillbyte='-'
     * 	         返回={-，-，-，1,2,3}</li>
     * <li>输入：blockBytes = {1,2,3}，length=3, fillbyte='-'
     * 	         返回={1,2,3}</li>
     * </pre>
     * 
     * @param blockBytes
     * @param length 必须大于等blockBytes的长度
     * @param fillbyte
     * @return
     */
    public static byte[] leftFill(byte[] blockBytes, int length, byte fillbyte) {
        // With null blockBytes this array is returned unfilled, holding length zero bytes, not
        // fillbyte.
        byte[] bytes = new byte[length];

        if (blockBytes != null) {
            int blocklength = blockBytes.length;
            // This is the padding width. Length 6 and a 3-byte block give distance 3, so the block
            // occupies indexes 3 to 5.
            int distance = length - blocklength;
            // 验证输入参数合法性
            if (distance < 0)
                return null;
            // 在bytes中填充fillbyte
            Arrays.fill(bytes, fillbyte);
            // 复制字节数组
            System.arraycopy(blockBytes, 0, bytes, distance, blocklength);
            return bytes;
        }
        return bytes;
    }

    /**
     * 把block字节数组放在到长度为length的空字节数组中的最左方
     * 
     * <pre>
     * <li>输入：blockBytes = {1,2,3}，length=6, fillbyte='-'
     * 	         返回={1,2,3,-，-，-}</li>
     * <li>输入：blockBytes = {1,2,3}，length=3, fillbyte='-'
     * 	         返回={1,2,3}</li>
     * </pre>
     * 
     * @param blockBytes
     * @param length
     * @param fillbyte
     * @return
     */
    public static byte[] rightFill(byte[] blockBytes, int length, byte fillbyte) {
        // With null blockBytes this array is returned unfilled, holding zero bytes, not fillbyte.
        byte[] bytes = new byte[length];

        if (blockBytes != null) {
            // Unlike leftFill there is no length check. A block longer than length makes arraycopy
            // throw IndexOutOfBoundsException instead of returning null.
            int blocklength = blockBytes.length;
            Arrays.fill(bytes, fillbyte);
            // 复制字节数组
            System.arraycopy(blockBytes, 0, bytes, 0, blocklength);
            return bytes;
        }
        return bytes;
    }

    private static Log logger = LogFactory.getLog(BytesTool.class);
}
