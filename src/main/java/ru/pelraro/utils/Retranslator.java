package ru.pelraro.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Retypes text as if it had been typed with the other keyboard layout (Latin QWERTY and Russian
 * ЙЦУКЕН share their keys): "ghbdtn" becomes "привет" and back, so a name typed in the wrong
 * layout is still found. Characters that are not on the letter keys stay as they are.
 */
public final class Retranslator {

    private static final String LATIN = "qwertyuiop[]asdfghjkl;'zxcvbnm,.`QWERTYUIOP{}ASDFGHJKL:\"ZXCVBNM<>~";
    private static final String CYRILLIC = "йцукенгшщзхъфывапролджэячсмитьбюёЙЦУКЕНГШЩЗХЪФЫВАПРОЛДЖЭЯЧСМИТЬБЮЁ";

    private static final Retranslator INSTANCE = new Retranslator();

    private final Map<Character, Character> otherLayout = new HashMap<>();

    private Retranslator() {
        for (int i = 0; i < LATIN.length(); i++) {
            otherLayout.put(LATIN.charAt(i), CYRILLIC.charAt(i));
            otherLayout.put(CYRILLIC.charAt(i), LATIN.charAt(i));
        }
    }

    public static Retranslator getInstance() {
        return INSTANCE;
    }

    public String retranslate(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder retyped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            Character other = otherLayout.get(c);
            retyped.append(other != null ? other : c);
        }
        return retyped.toString();
    }
}
