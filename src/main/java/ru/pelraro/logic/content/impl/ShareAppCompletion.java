/*
 * Maps the network result of a share-app command to a call on the stored Callback: the shared
 * ShareAppCall instance on success, and a new ShareAppErrorCall otherwise.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

class ShareAppCompletion implements OnCommandCompleted
{
    final DefaultDataManagerImpl dataManager;
    final DataManager.Callback callback;

    ShareAppCompletion(final DefaultDataManagerImpl dataManager, final DataManager.Callback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    /**
     * Static entry that delivers success to a DataManager.ShareAppListener by calling its
     * onSuccess.
     */
    public static void notifyShareAppSuccess(final DataManager.ShareAppListener shareAppListener) {
        sendShareAppSuccess(shareAppListener);
    }

    private static void sendShareAppSuccess(final DataManager.ShareAppListener shareAppListener) {
        shareAppListener.onSuccess();
    }

    @Override
    public void onCompleted(final Command command) {
        if (NetworkCommand.statusOK(command.getResult())) {
            this.callback.handle(ShareAppCall.instance);
        }
        else {
            // A new error call is created for each failure and holds this completion as its
            // parent.
            this.callback.handle(new ShareAppErrorCall(this));
        }
    }
}
