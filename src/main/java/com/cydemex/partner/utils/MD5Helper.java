/*
 * Produces the lowercase hex MD5 of a string. getInstance returns a new helper each time, and
 * calls share no state.
 */
package com.cydemex.partner.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {
    /**
     * 返回实例
     *
     * @return 实例
     */
    public static MD5Helper getInstance() {
        return new MD5Helper();
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    private String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            buf.append(byteToHex(b[i]));
        }
        return buf.toString();
    }

    private String byteToHex(byte b) {
        // Maps the signed byte to the range 0..255 and emits two hex digits, high nibble first.
        // For example, -1 becomes 255 and gives "ff", and 10 gives "0a".
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6",
            "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 对给定的String明文进行md5摘要，返回一个String型的密文
     */
    public String convertToMD5(String originStr) {
        String resultStr = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // from one device to another.
            byte[] temp = originStr.getBytes();
            resultStr = new String(temp);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(temp);
            resultStr = bytesToHex(md5.digest()); // md5.digest() 该函数返回值为存放哈希值结果的byte数组
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            resultStr = null;
        }
        return resultStr;
    }

}
