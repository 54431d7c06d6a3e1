/*
 * Empty-state listener that captures a factory and a folder. When the empty state is shown, it
 * passes both to the factory's static onFolderSelected, whereas FolderEmptyStateAltListener calls
 * onVirtualFolderSelected instead.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate;

import ru.pelraro.data.entities.MailBoxFolder;

public final class FolderEmptyStateListener implements EmptyStateDelegate.EmptyStateListener {
    public final EmptyStateDelegateFactoryImpl factory;
    public final MailBoxFolder folder;
    public FolderEmptyStateListener(EmptyStateDelegateFactoryImpl emptyStateDelegateFactoryImpl, MailBoxFolder mailBoxFolder) {
        this.factory = emptyStateDelegateFactoryImpl;
        this.folder = mailBoxFolder;
    }
    @Override
    public final void onEmptyStateShown() {
        EmptyStateDelegateFactoryImpl.onFolderSelected(this.factory, this.folder);
    }
}
