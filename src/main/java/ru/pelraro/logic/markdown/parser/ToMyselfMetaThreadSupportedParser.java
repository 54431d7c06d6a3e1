/*
 * Answers /profile/has_to_myself_metathread_supported with whether the to-myself meta thread
 * feature is enabled, according to the shared data manager.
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

public class ToMyselfMetaThreadSupportedParser extends RegexParserWithContext {

	/**
	 * The constructor is package-private, so instances come only from code in this package.
	 */
	ToMyselfMetaThreadSupportedParser(Context context) {
		super("/profile/has_to_myself_metathread_supported", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		Context context = getContext();
		DataManager dataManager = CommonDataManager.getInstance(context);
		// Unlike the "enabled" parser, this reads the server feature flag, not the per-account
		// local setting.
		boolean isFeatureEnabled = dataManager.isFeatureEnabled(MailFeature.metaThreadToMyself, context);
		return new BooleanVariable(isFeatureEnabled);
	}

}
