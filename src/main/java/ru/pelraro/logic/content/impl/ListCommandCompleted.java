/*
 * Completion hook that keeps a callback and a list. When the command finishes, it forwards them to
 * CommonDataManager.handleMutedStatus along with the finished Command.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class ListCommandCompleted implements OnCommandCompleted {
    public final List list;
    public final DataManager.Callback callback;

    /**
     * The constructor takes the callback before the list, matching the argument order of
     * handleMutedStatus.
     */
    public ListCommandCompleted(DataManager.Callback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void onCompleted(Command cmd) {
        CommonDataManager.handleMutedStatus(this.callback, this.list, cmd);
    }
}
