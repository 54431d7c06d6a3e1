/*
 * Completion hook that keeps a GetAdsParametersListener from construction. When the command
 * finishes, it passes that listener and the finished Command to
 * DefaultDataManagerImpl.onAdsParametersCommand, so that static method receives both.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class AdsParametersCompleted implements OnCommandCompleted {
    public final DataManager.GetAdsParametersListener getAdsParametersListener;

    public AdsParametersCompleted(DataManager.GetAdsParametersListener getAdsParametersListener) {
        this.getAdsParametersListener = getAdsParametersListener;
    }

    @Override
    public final void onCompleted(Command cmd) {
        DefaultDataManagerImpl.onAdsParametersCommand(this.getAdsParametersListener, cmd);
    }
}
