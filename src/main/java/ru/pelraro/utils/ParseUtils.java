package ru.pelraro.utils;

public final class ParseUtils {

    private ParseUtils() {
    }

    /**
     * The number in the text, or the fallback when the text is null or not a whole number.
     */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
