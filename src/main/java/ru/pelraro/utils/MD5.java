package ru.pelraro.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of strings as lower-case hex text.
 */
public final class MD5 {

    private MD5() {
    }

    public static String getHash(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /**
     * Like {@link #getHash}, but null where the platform has no MD5.
     */
    public static String hash(String text) {
        try {
            return getHash(text);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
