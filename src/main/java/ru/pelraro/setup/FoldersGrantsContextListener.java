/*
 * A stateless singleton that reacts to mailbox context changes from the data manager. It applies
 * folder grants for the new context through a static setup method.
 */
package ru.pelraro.setup;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class FoldersGrantsContextListener implements DataManager.ContextChangedListener {
    /**
     * Created eagerly, and the private constructor prevents other instances.
     */
    public static final FoldersGrantsContextListener instance = new FoldersGrantsContextListener();

    private FoldersGrantsContextListener() {
    }

    @Override // ru.pelraro.logic.content.DataManager.ContextChangedListener
    public final void onContextChanged(MailboxContext mailboxContext) {
        SetUpFoldersGrants.applyFolderGrantsForContext(mailboxContext);
    }
}
