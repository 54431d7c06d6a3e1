/*
 * Answers /profile/has_to_myself_metathread_enabled with a setting stored locally for each
 * account, keyed by the current account name.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class ToMyselfMetaThreadEnabledParser extends RegexParserWithContext {

	ToMyselfMetaThreadEnabledParser(Context context) {
		super("/profile/has_to_myself_metathread_enabled", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		Account accountMaybe = getAccount();
		if(accountMaybe != null){
			// The account name passed here is the current token, as built by getAccount.
			final boolean toMyselfMetaThreadEnabled = ThreadPreferenceActivity.isToMyselfEnabledLocally(getContext(), accountMaybe.name);
			return new BooleanVariable(toMyselfMetaThreadEnabled);
		}
		// Without a current token the setting cannot be looked up, so the parser reports false.
		return new BooleanVariable(false);
	}

}
