package ru.pelraro.utils;

import java.util.Base64;

/**
 * Base64 with the standard alphabet and padding, for values kept as text (encrypted passwords and
 * PIN data).
 */
public class Base64Coder {

    private Base64Coder() {
    }

    public static char[] encode(byte[] in) {
        return Base64.getEncoder().encodeToString(in).toCharArray();
    }

    /**
     * Throws IllegalArgumentException when the text is not valid Base64.
     */
    public static byte[] decode(String s) {
        return Base64.getDecoder().decode(s);
    }
}
