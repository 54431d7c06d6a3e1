/*
 * Completion hook that keeps a FeeRequestListener and a long value. When the command finishes, it
 * passes the listener, that value unchanged and the finished Command to
 * DefaultDataManagerImpl.onFeeRequestCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class FeeRequestCompleted implements OnCommandCompleted {
    public final long j;
    public final DataManager.FeeRequestListener feeRequestListener;

    public FeeRequestCompleted(DataManager.FeeRequestListener feeRequestListener, long j) {
        this.feeRequestListener = feeRequestListener;
        this.j = j;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onFeeRequestCommand(this.feeRequestListener, this.j, cmd);
    }
}
