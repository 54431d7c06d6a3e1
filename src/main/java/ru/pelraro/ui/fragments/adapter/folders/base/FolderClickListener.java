/*
 * Click listener that captures a holder and a folder when it is made and, on each click, passes
 * both plus the clicked view to BaseFoldersHolder.onFolderClick.
 */
package ru.pelraro.ui.fragments.adapter.folders.base;

import android.view.View;

import ru.pelraro.logic.content.MailBoxFolderEntry;

public final class FolderClickListener implements android.view.View.OnClickListener {

	public final BaseFoldersHolder holder;

	public final MailBoxFolderEntry folder;

	public FolderClickListener(final BaseFoldersHolder holder, final MailBoxFolderEntry folder) {
		super();
		this.holder = holder;
		this.folder = folder;
	}


	@Override
	public final void onClick(final View v) {
		BaseFoldersHolder.onFolderClick(holder, folder, v);
	}
}
