/*
 * Turns a path into a variable when the whole path matches a compiled regex, leaving the building
 * of the value to subclasses.
 */
package ru.pelraro.logic.markdown.parser;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.markdown.variable.Variable;

public abstract class RegexVariableParser implements VariableParser {
	private final Pattern pattern;

	public RegexVariableParser(String regex) {
		pattern = Pattern.compile(regex);
	}

	@Nullable
	protected abstract Variable createVariable(Matcher matcher);

	@Nullable
	@Override
	public Variable parse(String path)  {
		Matcher matcher = pattern.matcher(path);
		return matcher.matches() ? createVariable(matcher) : null;
	}
}
