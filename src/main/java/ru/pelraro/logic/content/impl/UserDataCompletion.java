package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Captures the callback, mailbox context and result object at construction. All three go with the
 * finished command to DefaultDataManagerImpl$12.handleUserData.
 */
public final class UserDataCompletion implements OnCommandCompleted {
    public final DefaultDataManagerImpl$12 userDataCallback;
    public final MailboxContext mailboxContext;
    public final GetUserDataResult getUserDataResult;

    public UserDataCompletion(DefaultDataManagerImpl$12 userDataCallback, MailboxContext mailboxContext, GetUserDataResult getUserDataResult) {
        this.userDataCallback = userDataCallback;
        this.mailboxContext = mailboxContext;
        this.getUserDataResult = getUserDataResult;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl$12.handleUserData(this.userDataCallback, this.mailboxContext, this.getUserDataResult, cmd);
    }
}
