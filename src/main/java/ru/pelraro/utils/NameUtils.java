package ru.pelraro.utils;

import android.text.TextUtils;

public final class NameUtils {

    private NameUtils() {
    }

    /**
     * First name, then surname, separated by a space; a missing part is left out.
     */
    public static String getFullName(String surname, String name) {
        StringBuilder fullName = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            fullName.append(name.trim());
        }
        if (!TextUtils.isEmpty(surname)) {
            if (fullName.length() > 0) {
                fullName.append(' ');
            }
            fullName.append(surname.trim());
        }
        return fullName.toString();
    }
}
