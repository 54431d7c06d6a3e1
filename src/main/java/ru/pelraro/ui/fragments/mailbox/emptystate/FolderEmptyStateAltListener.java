/*
 * Empty-state listener that captures a factory and a folder. When the empty state is shown, it
 * passes both to the factory's static onVirtualFolderSelected, whereas FolderEmptyStateListener
 * routes the same pair to onFolderSelected.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate;

import ru.pelraro.data.entities.MailBoxFolder;

public final class FolderEmptyStateAltListener implements EmptyStateDelegate.EmptyStateListener {
    public final EmptyStateDelegateFactoryImpl factory;
    public final MailBoxFolder folder;
    public FolderEmptyStateAltListener(EmptyStateDelegateFactoryImpl emptyStateDelegateFactoryImpl, MailBoxFolder mailBoxFolder) {
        this.factory = emptyStateDelegateFactoryImpl;
        this.folder = mailBoxFolder;
    }
    @Override
    public final void onEmptyStateShown() {
        EmptyStateDelegateFactoryImpl.onVirtualFolderSelected(this.factory, this.folder);
    }
}
