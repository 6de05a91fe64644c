/*
 * Encodes bytes as Base64 text, turning each group of three bytes into four characters.
 */
package com.prirara.util;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks).
 */
public class Base64 {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * "abc" gives "YWJj" and "ab" gives "YWI=".
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        // Four characters for each started group of three bytes, so 5 bytes give 8.
        StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
        for (int i = 0; i < data.length; i += 3) {
            int b0 = data[i] & 0xff;
            // Missing trailing bytes read as 0 so the shifts still work, and the last two appends
            // write '=' in their place: for "ab", the bytes 0x61 0x62 0 give indexes 24, 22 and 8,
            // which is "YWI" plus "=".
            int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
            sb.append(ALPHABET[b0 >> 2]);
            sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
            sb.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
            sb.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
        }
        return sb.toString();
    }
}
