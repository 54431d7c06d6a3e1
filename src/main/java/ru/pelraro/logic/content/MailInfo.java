/*
 * Holds an immutable email and display name pair, built either from a MetaContact or by parsing an
 * RFC 822 address string. When parsing, only the first address counts and an empty name falls back
 * to the address.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class MailInfo {

	private MailInfo(String email, String displayName) {
		this.email = email;
		this.displayName = displayName;
	}

	private final String email;
	private final String displayName;

	@Nullable
	public String getEmail() {
		return email;
	}

	@Nullable
	public String getDisplayName() {
		return displayName;
	}

	public static MailInfo fromMetaContact(@NonNull MetaContact metaContact) {
		return new MailInfo(metaContact.getEmail(), metaContact.getName());
	}

	/**
	 * Only the first parsed token is used, so any further addresses in the string are ignored.
	 */
	public static MailInfo fromAddressString(String addressString) {
		Rfc822Token token = parseFirstToken(addressString);
		return new MailInfo(token.getAddress(), extractDisplayName(token));
	}

	// Falls back to the address when the token carries no name
	private static String extractDisplayName(Rfc822Token token) {
		String displayName = token.getName();
		if (TextUtils.isEmpty(displayName)) {
			return token.getAddress();
		}
		return displayName;
	}

	/**
	 * Null or empty input, or input that yields no tokens, returns a token built from nulls rather
	 * than null, so fromAddressString can read it without a null check.
	 */
	private static Rfc822Token parseFirstToken(String addressString) {
		if (!TextUtils.isEmpty(addressString)) {
			Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressString);
			if (tokens.length > 0) {
				return tokens[0];
			}
		}
		return new Rfc822Token(null, null, null);
	}
}
