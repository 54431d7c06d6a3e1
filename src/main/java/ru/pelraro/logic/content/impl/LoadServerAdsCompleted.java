/*
 * Completion hook that keeps a LoadServerAdsListener from construction. When the command finishes,
 * it passes that listener and the finished Command to DefaultDataManagerImpl.onServerAdsCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class LoadServerAdsCompleted implements OnCommandCompleted {
    public final DataManager.LoadServerAdsListener loadServerAdsListener;

    public LoadServerAdsCompleted(DataManager.LoadServerAdsListener loadServerAdsListener) {
        this.loadServerAdsListener = loadServerAdsListener;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onServerAdsCommand(this.loadServerAdsListener, cmd);
    }
}
