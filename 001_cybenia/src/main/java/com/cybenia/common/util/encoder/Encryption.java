/*
 * Turns Base64 AES ciphertext back into UTF-8 text.
 */
package com.cybenia.common.util.encoder;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server replies' cipher: AES with a 32-character key, Base64 text.
 */
public class Encryption {
    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 byte length picks the AES size: 16, 24 or 32 bytes; any other length
            // fails init.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Every failure (bad key, bad Base64, bad padding) becomes null, so callers must check
            // for null.
            return null;
        }
    }
}
