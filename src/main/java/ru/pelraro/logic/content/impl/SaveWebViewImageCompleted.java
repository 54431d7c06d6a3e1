/*
 * Completion hook that keeps a DataManager.Callback. When the command finishes, it forwards the
 * callback and the finished Command to DefaultDataManagerImpl.onSaveWebViewImageCompleted.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class SaveWebViewImageCompleted implements OnCommandCompleted {
    public final DataManager.Callback callback;

    public SaveWebViewImageCompleted(DataManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onSaveWebViewImageCompleted(this.callback, cmd);
    }
}
