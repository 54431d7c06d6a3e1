/*
 * Answers /profile/has_metathreads_enabled with a boolean from a static query on the thread
 * settings screen class for the current context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class MetaThreadsEnabledParser extends RegexParserWithContext {
	public MetaThreadsEnabledParser(Context context) {
		super("/profile/has_metathreads_enabled", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		// The setting is read at parse time, so a change in it shows on the next evaluation.
		final boolean metaThreadEnabled = ThreadPreferenceActivity.isMetaThreadEnabledForCurrent(getContext());
		return new BooleanVariable(metaThreadEnabled);
	}
}
