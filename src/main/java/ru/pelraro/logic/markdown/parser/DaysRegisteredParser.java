/*
 * Answers /profile/days_registered with the whole days between the account's stored registration
 * time and now. The registration time is read from account user data in seconds and converted to
 * milliseconds. When there is no account or no stored value, it falls back to 0, the epoch.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.utils.TimeUtils;

public class DaysRegisteredParser extends RegexParserWithContext {
	DaysRegisteredParser(Context context) {
		super("/profile/days_registered", context);
	}

	/**
	 * Returns epoch milliseconds; for example, a stored "86400" gives 86400000.
	 */
	private long getRegistrationMillis() {
		AccountManagerWrapper accountManager = Authenticator.getAccountManager(getContext());
		Account accountOrNull = getAccount();
		String regDate = null;
		if (accountOrNull != null) {
			regDate = accountManager.getUserData(accountOrNull, "account_reg_date");
		}

		// TextUtils.isEmpty covers both null and empty; a non-numeric stored value makes parseLong
		// throw NumberFormatException.
		if(!TextUtils.isEmpty(regDate)) {
			// stored in seconds
			return Long.parseLong(regDate) * 1000L;
		}
		return 0;
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		final long registrationMillis = getRegistrationMillis();
		final long now = System.currentTimeMillis();
		// With the 0 fallback, the count is days since the Unix epoch rather than zero, and the
		// long result is then cast to int.
		final long daysBetween = TimeUtils.daysBetween(registrationMillis, now);
		return new IntegerVariable((int) daysBetween);
	}
}
