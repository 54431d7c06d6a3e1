/*
 * Carries filtered-folder params captured at construction. On each create it hands them to
 * CreateItemsDrawerVisitor.getFilteredDecoration to build the decoration for that filtered view.
 */
package ru.pelraro.logic.folders.interactor;

import ru.pelraro.ui.fragments.mailbox.MailsDecoration;
import ru.pelraro.ui.fragments.mailbox.MailsDecorationCreator;

public final class FilteredItemsDecorationCreator implements MailsDecorationCreator {
    public final FilteredFolderItemsParams params;

    public FilteredItemsDecorationCreator(FilteredFolderItemsParams filteredFolderItemsParams) {
        this.params = filteredFolderItemsParams;
    }

    @Override
    public final MailsDecoration create() {
        return CreateItemsDrawerVisitor.getFilteredDecoration(this.params);
    }
}
