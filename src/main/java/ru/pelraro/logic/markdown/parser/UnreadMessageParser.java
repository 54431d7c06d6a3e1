/*
 * Answers /folders/<id>/unread with the unread message count of the folder whose numeric id
 * appears in the path.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class UnreadMessageParser extends RegexParserWithContext {
	public UnreadMessageParser(Context context) {
		super("/folders/(\\d+)/unread", context);
	}

	@Nullable
	@Override
	protected Variable createVariable(Matcher matcher) {
		// The regex admits only digits, but a number past Long.MAX_VALUE still makes parseLong
		// throw NumberFormatException.
		long folderId = Long.parseLong(matcher.group(1));
		final DataManager dataManager = CommonDataManager.getInstance(getContext());
		MailBoxFolder folder = dataManager.getFoldersManager().findFolder(null, folderId);
		// An unknown id yields null, the same result as a path that does not match; for example,
		// /folders/42/unread when no folder 42 exists.
		return folder != null ? new IntegerVariable(folder.getUnreadMessagesCount()) : null;
	}
}
