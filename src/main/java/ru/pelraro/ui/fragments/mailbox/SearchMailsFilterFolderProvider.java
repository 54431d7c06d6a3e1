/*
 * Provides the folder filter for search by returning SearchMailsFragment.getFolderIdOf for the
 * stored fragment, passing the boxed Long through unchanged.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class SearchMailsFilterFolderProvider implements EditModeMailsSearchController.FilterFolderProvider {
    public final SearchMailsFragment fragment;

    public SearchMailsFilterFolderProvider(SearchMailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Long getFolderId() {
        return SearchMailsFragment.getFolderIdOf(this.fragment);
    }
}
