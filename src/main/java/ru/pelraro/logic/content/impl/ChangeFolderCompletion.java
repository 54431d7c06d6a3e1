/*
 * Turns the result of a folder-change command into exactly one call on a
 * DataManager.ChangeFolderListener, delivered through the Callback in the callback field. An OK
 * status maps to onSuccess. A missing-folder status maps to onFolderChanged. Any other status maps
 * to onError, and both error paths carry the same description text.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.CommandResultLogEvaluator;

class ChangeFolderCompletion implements OnCommandCompleted
{
    /**
     * Package-private and not set in a constructor, so the creator must assign it before the
     * command completes; otherwise onCompleted fails on the null.
     */
    DataManager.Callback callback;

    @Override
    public void onCompleted(Command command) {
        if (NetworkCommand.statusOK(command.getResult())) {
            DataManager.Callback callback = this.callback;
            final DataManager.Call<DataManager.ChangeFolderListener> success = new DataManager.Call<DataManager.ChangeFolderListener>()
            {
                @Override
                public void call(DataManager.ChangeFolderListener changeFolderListener) {
                    changeFolderListener.onSuccess();
                }
            };
            callback.handle(success);
        }
        else {
            // Computed once before branching so that both error paths report the same text; it is
            // final because the anonymous calls capture it.
            final String errorDescription = new CommandResultLogEvaluator().evaluate(command);
            // The missing-folder case is tested before the generic error so that it reaches its
            // own listener method instead of onError.
            if (command.getResult() instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
                DataManager.Callback callback2 = this.callback;
                final DataManager.Call<DataManager.ChangeFolderListener> folderDoesNotExist = new DataManager.Call<DataManager.ChangeFolderListener>() {
                    @Override
                    public void call(DataManager.ChangeFolderListener changeFolderListener) {
                        changeFolderListener.onFolderChanged(errorDescription);
                    }
                };
                callback2.handle(folderDoesNotExist);
            }
            else {
                this.callback.handle(new DataManager.Call<DataManager.ChangeFolderListener>() {
                    @Override
                    public void call(DataManager.ChangeFolderListener changeFolderListener) {
                        changeFolderListener.onError(errorDescription);
                    }
                });
            }
        }
    }
}
