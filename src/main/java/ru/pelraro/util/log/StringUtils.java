/*
 * Treats null and zero-length character sequences alike as empty.
 */
package ru.pelraro.util.log;

class StringUtils {

    private StringUtils() {
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
