package ru.pelraro.util.log;

import java.util.regex.Pattern;

/**
 * Where a named parameter's value stands in a log line: the regular expressions of the text before
 * it, of the characters it may hold, and of the text after it (see Constraints).
 */
public class Formats {

    private Formats() {
    }

    /**
     * "name":"value" in JSON.
     */
    public static ParamFormat newJsonFormat(String name) {
        return new ParamFormat("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"", "[^\"]", "\"");
    }

    /**
     * \"name\":\"value\" in JSON that is itself written as an escaped string.
     */
    public static ParamFormat newStringEncodedJsonFormat(String name) {
        return new ParamFormat("\\\\\"" + Pattern.quote(name) + "\\\\\"\\s*:\\s*\\\\\"", "[^\"\\\\]", "\\\\\"");
    }

    /**
     * name=value in a URL query, a form body or a cookie, ended by a separator or the end of the text.
     */
    public static ParamFormat newUrlFormat(String name) {
        return new ParamFormat(Pattern.quote(name) + "=", "[^&;\\s]", "[&;\\s]|$");
    }

    public static class ParamFormat {

        private final String mPrefix;

        private final String mSupportedSymbols;

        private final String mSuffix;

        ParamFormat(String prefix, String supportedSymbols, String suffix) {
            mPrefix = prefix;
            mSupportedSymbols = supportedSymbols;
            mSuffix = suffix;
        }

        public String getPrefix() {
            return mPrefix;
        }

        public String getSupportedSymbols() {
            return mSupportedSymbols;
        }

        public String getSuffix() {
            return mSuffix;
        }
    }
}
