/*
 * Completion hook that captures a list, a callback and a further DataManager.Call. When the
 * command finishes, all three go with the finished Command to
 * DefaultDataManagerImpl.addAllAndHandle, in the order list, callback, call, command.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class ListCallCompletion implements OnCommandCompleted {
    public final List list;
    public final DataManager.Callback callback;
    public final DataManager.Call call;

    public ListCallCompletion(List list, DataManager.Callback callback, DataManager.Call call) {
        this.list = list;
        this.callback = callback;
        this.call = call;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.addAllAndHandle(this.list, this.callback, this.call, cmd);
    }
}
