package ru.pelraro.utils.rfc822;

import androidx.annotation.Nullable;

/**
 * Splits an address list header (To, Cc, From ...) into its mailboxes, with the platform's
 * RFC 822 parser.
 */
public final class Rfc822Tokenizer {

    private Rfc822Tokenizer() {
    }

    public static Rfc822Token[] tokenize(@Nullable CharSequence text) {
        if (text == null) {
            return new Rfc822Token[0];
        }
        android.text.util.Rfc822Token[] parsed = android.text.util.Rfc822Tokenizer.tokenize(text);
        Rfc822Token[] tokens = new Rfc822Token[parsed.length];
        for (int i = 0; i < parsed.length; i++) {
            tokens[i] = new Rfc822Token(parsed[i].getName(), parsed[i].getAddress(), parsed[i].getComment());
        }
        return tokens;
    }
}
