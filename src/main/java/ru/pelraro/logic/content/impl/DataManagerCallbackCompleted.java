/*
 * Completion hook that binds a DefaultDataManagerImpl instance to a callback. Because
 * onUpdateFilterCommand is static, the stored instance is passed to it explicitly as the first
 * argument, followed by the callback and the finished Command.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class DataManagerCallbackCompleted implements OnCommandCompleted {
    public final DefaultDataManagerImpl dataManagerImpl;
    public final DataManager.Callback callback;

    public DataManagerCallbackCompleted(DefaultDataManagerImpl dataManagerImpl, DataManager.Callback callback) {
        this.dataManagerImpl = dataManagerImpl;
        this.callback = callback;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onUpdateFilterCommand(this.dataManagerImpl, this.callback, cmd);
    }
}
