package ru.pelraro.utils;

import androidx.annotation.Nullable;

/**
 * The escapings the mail data goes through: backslash escaping for the strings the app stores and
 * shows on one line, the HTML entities in the headers the server sends, and the quoting of display
 * names in addresses.
 */
public final class StringEscapeUtils {

    private StringEscapeUtils() {
    }

    /** Backslash-escapes backslashes, quotes and line breaks; {@link #unescape} reverses it. */
    @Nullable
    public static String escape(@Nullable String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Nullable
    public static String unescape(@Nullable String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c != '\\' || i + 1 == str.length()) {
                sb.append(c);
                continue;
            }
            char next = str.charAt(++i);
            switch (next) {
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                default: sb.append(next);
            }
        }
        return sb.toString();
    }

    /** Decodes the HTML entities (&amp;lt; &amp;#39; ...) of a header value as the server sends it. */
    @Nullable
    public static String unescapeHeader(@Nullable String str) {
        if (str == null || str.indexOf('&') < 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            int end = c == '&' ? str.indexOf(';', i) : -1;
            String decoded = end > i && end - i <= 10 ? decodeEntity(str.substring(i + 1, end)) : null;
            if (decoded == null) {
                sb.append(c);
                i++;
            } else {
                sb.append(decoded);
                i = end + 1;
            }
        }
        return sb.toString();
    }

    @Nullable
    private static String decodeEntity(String entity) {
        switch (entity) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return "\u00A0";
            default:
                break;
        }
        if (entity.length() > 1 && entity.charAt(0) == '#') {
            try {
                int code = entity.charAt(1) == 'x' || entity.charAt(1) == 'X'
                        ? Integer.parseInt(entity.substring(2), 16)
                        : Integer.parseInt(entity.substring(1));
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /** Escapes the double quotes, so that the string can stand inside a quoted display name. */
    public static String replaceQuotes(String str) {
        return str.replace("\"", "\\\"");
    }

    /** Escapes backslashes and turns line breaks and tabs into spaces, for a display name. */
    public static String replaceSpecialCharacters(String str) {
        return str.replace("\\", "\\\\").replaceAll("[\\r\\n\\t]", " ");
    }
}
