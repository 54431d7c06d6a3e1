/*
 * Wraps a fixed folder as a commons-collections predicate that is true for each folder
 * CheckNewOnPushHelper.isFolderChanged reports as changed against it.
 */
package ru.pelraro.logic.cmd;

import org.apache.commons.collections4.Predicate;

import ru.pelraro.data.entities.MailBoxFolder;

public final class FolderMatchPredicate implements Predicate {
	public final MailBoxFolder folder;

	public FolderMatchPredicate(MailBoxFolder folder) {
		this.folder = folder;
	}

	@Override
	public final boolean evaluate(Object mailBoxFolder) {
		// The argument is cast without a check, so non-folder items throw ClassCastException.
		return CheckNewOnPushHelper.isFolderChanged(folder, (MailBoxFolder) mailBoxFolder);
	}
}
