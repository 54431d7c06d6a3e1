/*
 * Answers /profile/bonus_offline_used with a boolean taken from the bonus manager singleton for
 * the stored context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.bonus.BonusManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class BonusOfflineUsedParser extends RegexParserWithContext {
	public BonusOfflineUsedParser(Context context) {
		super("/profile/bonus_offline_used", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		BonusManager bonusManager = BonusManager.Companion.getInstance(getContext());
		// The value reported as "used" is the manager's terms-accepted flag, not a separate usage
		// record.
		boolean used = bonusManager.isTermsAccepted();
		return new BooleanVariable(used);
	}
}
