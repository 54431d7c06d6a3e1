/*
 * Completion hook that keeps a LoadAdsConfigurationListener from construction. When the command
 * finishes, it passes that listener and the finished Command to
 * DefaultDataManagerImpl.onAdsConfigurationCommand.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class LoadAdsConfigurationCompleted implements OnCommandCompleted {
    public final DataManager.LoadAdsConfigurationListener loadAdsConfigurationListener;

    public LoadAdsConfigurationCompleted(DataManager.LoadAdsConfigurationListener loadAdsConfigurationListener) {
        this.loadAdsConfigurationListener = loadAdsConfigurationListener;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onAdsConfigurationCommand(this.loadAdsConfigurationListener, cmd);
    }
}
