/*
 * Decrypts AES-CBC data with PKCS#5 padding. The key must be 16, 24 or 32 bytes. The iv string's
 * UTF-8 bytes must be exactly 16, or init throws.
 */
package app.config;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    /** AES/CBC/PKCS5Padding decryption with the given key bytes and UTF-8 iv. */
    public static byte[] decrypt(byte[] key, byte[] encrypted, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(encrypted);
    }
}
