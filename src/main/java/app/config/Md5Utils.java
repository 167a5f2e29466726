/*
 * Computes MD5 digests as hex strings, either of a string's UTF-8 bytes or of a file read in 8 KB
 * chunks. Both paths take a fresh MessageDigest from digest() and turn the 16 digest bytes into 32
 * hex characters with hex().
 */
package app.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Utils {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String encryptMD5(String text) {
        return hex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Hex MD5 of the file's content (upper case unless lowerCase), or null when unreadable. */
    public static String getMd5ByFile(File file, boolean lowerCase) {
        MessageDigest md = digest();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
        } catch (Exception e) {
            return null;
        }
        String hex = hex(md.digest());
        return lowerCase ? hex : hex.toUpperCase();
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // Each byte gives two digits, high nibble first, and masking with 0xF drops the sign bits,
        // so the byte 0xAB (-85) yields 'a' then 'b'; Character.forDigit produces lower-case
        // letters.
        for (byte b : bytes) sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        return sb.toString();
    }
}
