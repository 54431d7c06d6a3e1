/*
 * Answers /profile/domain with the domain taken from the current account name. When there is no
 * current token, and so no account, it gives an empty string.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class CurrentDomainParser extends RegexParserWithContext {

	public CurrentDomainParser(Context context){
		super("/profile/domain", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		Account account = getAccount();
		if(account != null) {
			return new StringVariable(DomainUtils.extractDomain(account.name));
		}
		// Returns an empty string rather than null, so a matching path still resolves to a
		// variable when there is no account.
		return new StringVariable("");
	}
}
