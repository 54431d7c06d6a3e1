/*
 * Completion hook that keeps a GooglePayListener and a long value. When the command finishes, it
 * passes the listener, that value unchanged and the finished Command to
 * DefaultDataManagerImpl.onGooglePayCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class GooglePayCompleted implements OnCommandCompleted {
    public final long j;
    public final DataManager.GooglePayListener googlePayListener;

    public GooglePayCompleted(DataManager.GooglePayListener googlePayListener, long j) {
        this.googlePayListener = googlePayListener;
        this.j = j;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onGooglePayCommand(this.googlePayListener, this.j, cmd);
    }
}
