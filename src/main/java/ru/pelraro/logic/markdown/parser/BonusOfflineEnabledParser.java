/*
 * Answers the exact path /profile/bonus_offline_enabled with a boolean variable. The boolean is a
 * feature flag, asked of the shared data manager for this parser's context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class BonusOfflineEnabledParser extends RegexParserWithContext {
	public BonusOfflineEnabledParser(Context context) {
		super("/profile/bonus_offline_enabled", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		Context context = getContext();
		DataManager dataManager = CommonDataManager.getInstance(context);
		// The flag is looked up on every parse, so the variable follows the flag's current state
		// rather than one captured at construction.
		boolean bonusOfflineMailRu = dataManager.isFeatureEnabled(MailFeature.bonusOfflineMailRu, context);
		return new BooleanVariable(bonusOfflineMailRu);
	}
}
