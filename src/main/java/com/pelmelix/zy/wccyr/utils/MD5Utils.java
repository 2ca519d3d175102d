/*
 * Hashes UTF-8 text with MD5 and returns the 32-character lowercase hex form.
 */
package com.pelmelix.zy.wccyr.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * 小写十六进制的MD5
     */
    public static String getDefaultMd5String(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros and turns a negative byte into two digits: 0x0a gives "0a"
            // and byte -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
