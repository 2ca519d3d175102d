/*
 * Encrypts text with AES in ECB mode and returns the result as Base64 without line breaks.
 */
package com.pelmelix.zy.wccyr.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    /**
     * AES加密（ECB/PKCS5Padding），密钥字符串补零或截断为16字节，结果Base64编码
     */
    public static String encrypt(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The UTF-8 key bytes are cut or zero-filled to 16, so AES-128 is always used: a 3-byte
        // key gets 13 trailing zero bytes, and a 20-byte key keeps its first 16.
        byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // PKCS5 padding fills to whole 16-byte blocks: 5 bytes of text become 16 cipher bytes,
        // which Base64 writes as 24 characters.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
