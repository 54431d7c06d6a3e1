/*
 * Answers /build_config/flavor with a fixed string variable; it reads neither the matcher nor the
 * context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class BuildFlavorParser extends RegexParserWithContext {
	public BuildFlavorParser(Context context) {
		super("/build_config/flavor", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		// The value is a constant, so every matching parse yields the same string.
		return new StringVariable("my_com");
	}
}
