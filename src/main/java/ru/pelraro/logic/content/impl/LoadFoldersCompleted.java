/*
 * Completion hook for folder loading. It keeps a FoldersManager.LoadFoldersListener and, when the
 * command finishes, passes it with the finished Command to
 * DefaultDataManagerImpl.onLoadFoldersCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class LoadFoldersCompleted implements OnCommandCompleted {
    public final FoldersManager.LoadFoldersListener loadFoldersListener;

    public LoadFoldersCompleted(FoldersManager.LoadFoldersListener loadFoldersListener) {
        this.loadFoldersListener = loadFoldersListener;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onLoadFoldersCommand(this.loadFoldersListener, cmd);
    }
}
