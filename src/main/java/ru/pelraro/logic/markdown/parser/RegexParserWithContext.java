/*
 * Base for parsers that need an Android context. It stores the context given at construction and
 * builds an account from the current token.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class RegexParserWithContext extends RegexVariableParser {
	private final Context context;

	public RegexParserWithContext(String pattern, Context context) {
		super(pattern);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Nullable
	protected Account getAccount(){
		final String token = CommonDataManager.getInstance(getContext()).getCurrentToken();
		return token != null ? new Account(token, "com.my.mail") : null;
	}

}
