/*
 * Callback through which a fragment reports a chosen folder by its numeric id.
 */
package ru.pelraro.ui;

public interface FoldersFragmentListener {

	public void onFolderSelected(long folderId);
}
