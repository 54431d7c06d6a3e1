/*
 * Answers /folders/current_folder with the current folder id from the shared data manager,
 * narrowed to int.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class CurrentFolderIdParser extends RegexParserWithContext {
	public CurrentFolderIdParser(Context context) {
		super("/folders/current_folder", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		// The long id is cast to int, so ids above Integer.MAX_VALUE wrap; for example,
		// 2147483648L becomes -2147483648.
		return new IntegerVariable((int)getFolderId(getContext()));
	}

	/**
	 * Kept apart from createVariable, so overriding it changes where the id comes from without
	 * touching the int conversion.
	 */
	protected long getFolderId(Context context){
		return CommonDataManager.getInstance(context).getCurrentFolderId();
	}
}
