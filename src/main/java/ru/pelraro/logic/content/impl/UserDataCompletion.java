/*
 * Adapts a finished Command to RefreshUserDataObserver's static handler. The observer instance has
 * to be passed in explicitly as the first argument.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Captures the callback, mailbox context and result object at construction. All three go with the
 * finished command to RefreshUserDataObserver.handleUserData.
 */
public final class UserDataCompletion implements OnCommandCompleted {
    public final RefreshUserDataObserver userDataCallback;
    public final MailboxContext mailboxContext;
    public final GetUserDataResult getUserDataResult;

    public UserDataCompletion(RefreshUserDataObserver userDataCallback, MailboxContext mailboxContext, GetUserDataResult getUserDataResult) {
        this.userDataCallback = userDataCallback;
        this.mailboxContext = mailboxContext;
        this.getUserDataResult = getUserDataResult;
    }

    @Override
    public final void onCompleted(Command cmd) {
        // The argument order is observer, context, result, then the completed command. The fields
        // are final, so every completion reuses the same three objects.
        RefreshUserDataObserver.handleUserData(this.userDataCallback, this.mailboxContext, this.getUserDataResult, cmd);
    }
}
