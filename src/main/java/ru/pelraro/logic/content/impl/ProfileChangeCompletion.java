/*
 * Runs the parent auth completion handling, then notifies that the profile content for the stored
 * login has changed.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

class ProfileChangeCompletion extends DefaultDataManagerImpl.OnAuthCommandCompletedWithListenerUnchecked
{
    /**
     * Set by the creator after construction; the constructor leaves both fields unset and passes
     * nulls to the parent.
     */
    DefaultDataManagerImpl dataManager;
    String login;

    @Override
    public void onCompleted(final Command command) {
        // The content change is signalled only after the parent handling has run.
        super.onCompleted(command);
        this.dataManager.notifyResourceChanged(MailboxProfile.getContentUri(this.login));
    }

    protected ProfileChangeCompletion() {
        super(null, null, null, null);
    }
}
