/*
 * Both public generators draw each character on its own from one shared SecureRandom over a fixed
 * alphabet, so a length of n gives exactly n characters.
 */
package ru.pelraro.utils;

import java.security.SecureRandom;

/**
 * Random strings for one-time ids and generated passwords.
 */
public final class RandomStringGenerator {

    private static final String ALPHANUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final String HEX = "0123456789abcdef";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomStringGenerator() {
    }

    /** Letters and digits. */
    public static String generate(int length) {
        return generate(length, ALPHANUMERIC);
    }

    /** Lower-case hexadecimal digits. */
    public static String generateHexString(int length) {
        return generate(length, HEX);
    }

    /**
     * nextInt picks an index evenly from 0 to the alphabet length minus one, e.g. 0 to 15 for HEX;
     * a length of zero gives an empty string, and a negative one throws when the builder is
     * created.
     */
    private static String generate(int length, String alphabet) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return builder.toString();
    }
}
