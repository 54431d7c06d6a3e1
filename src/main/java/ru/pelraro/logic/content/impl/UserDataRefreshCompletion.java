/*
 * Adapts a finished Command to MailboxInfoCompletion's static handler, passing the stored
 * MailboxInfoCompletion instance explicitly as the first argument.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

/**
 * Same shape as UserDataCompletion, but it routes to MailboxInfoCompletion.handleUserData.
 */
public final class UserDataRefreshCompletion implements OnCommandCompleted {
    public final MailboxInfoCompletion userDataRefreshCallback;
    public final MailboxContext mailboxContext;
    public final GetUserDataResult getUserDataResult;

    public UserDataRefreshCompletion(MailboxInfoCompletion userDataRefreshCallback, MailboxContext mailboxContext, GetUserDataResult getUserDataResult) {
        this.userDataRefreshCallback = userDataRefreshCallback;
        this.mailboxContext = mailboxContext;
        this.getUserDataResult = getUserDataResult;
    }

    @Override
    public final void onCompleted(Command cmd) {
        // The argument order is handler instance, context, result, then the completed command. The
        // fields are final, so every completion reuses the same objects.
        MailboxInfoCompletion.handleUserData(this.userDataRefreshCallback, this.mailboxContext, this.getUserDataResult, cmd);
    }
}
