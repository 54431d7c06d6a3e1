/*
 * Confirmation shown before cleaning a folder: built on RepeatingDialog with the folder id and two
 * text parts, it never saves the setting, and on a positive click it sends the OK result and then
 * opens CleanFolderDialog for that folder.
 */
package ru.pelraro.ui.dialogs;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;

public class CleanConfirmDialog extends RepeatingDialog {
	public static CleanConfirmDialog newInstance(long folderId) {
		CleanConfirmDialog fragment = new CleanConfirmDialog();
		fragment.setArguments(RepeatingDialog.newBundleBuilder()
				.setFolderId(folderId)
				.setTextPart1(R.string.mailbox_clean_dialog_text_part_1)
				.setTextPart2(R.string.mailbox_clean_dialog_text_part_2)
				.build());
		return fragment;
	}

	@Override
	public boolean shouldSaveSetting() {
		return false;
	}

	@Override
	protected void onPositiveClick() {
		sendOkResult();
		// A missing folder id reads as -1; the OK result has already been sent, but no clean
		// dialog is opened.
		long folderId = requireArguments().getLong("folder_id", -1);
		if (folderId == -1) {
			return;
		}

		CleanFolderDialog.newInstance(folderId).show(getParentFragmentManager(), "clean_folder_dialog_tag");
	}
}
