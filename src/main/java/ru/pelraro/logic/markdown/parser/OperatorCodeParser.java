/*
 * Answers /profile/verified_phone_operator_code with a string read from the current account's user
 * data under the account_verified_phone_operator key.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class OperatorCodeParser extends RegexParserWithContext {
	/**
	 * The constructor is package-private, so only code in this package can create the parser.
	 */
	OperatorCodeParser(Context context) {
		super("/profile/verified_phone_operator_code", context);
	}


	private String getOperatorCode() {
		AccountManagerWrapper accountManager = Authenticator.getAccountManager(getContext());
		Account accountOrNull = getAccount();
		String op = null;
		if (accountOrNull != null) {
			op = accountManager.getUserData(accountOrNull, "account_verified_phone_operator");
		}
		// A missing account and a missing value both map to an empty string, so the variable never
		// holds null.
		return op == null ? "" : op;
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		return new StringVariable(getOperatorCode());
	}
}
