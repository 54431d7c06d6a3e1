/*
 * Adapts the DataManager context-change callback to the interactor. Each onContextChanged passes
 * the held interactor and the new MailboxContext to the static
 * MostPriorityContactsInteractorImpl.handleContextChanged, and the listener keeps no other state.
 */
package ru.pelraro.interactor;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;

public final class MostPriorityContactsContextListener implements DataManager.ContextChangedListener {
    public final MostPriorityContactsInteractorImpl interactor;

    public MostPriorityContactsContextListener(MostPriorityContactsInteractorImpl mostPriorityContactsInteractorImpl) {
        this.interactor = mostPriorityContactsInteractorImpl;
    }

    @Override // ru.pelraro.logic.content.DataManager.ContextChangedListener
    public final void onContextChanged(MailboxContext mailboxContext) {
        MostPriorityContactsInteractorImpl.handleContextChanged(this.interactor, mailboxContext);
    }
}
