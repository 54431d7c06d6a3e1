/*
 * Reports the result of a name-change command to a DataManager.ChangeNameListener through the
 * callback field: onSuccess on an OK status, otherwise onError with the status text.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommand;

class ChangeNameCompletion implements OnCommandCompleted
{
    /**
     * The creator must assign this before the command completes, because nothing in this class
     * sets it.
     */
    DataManager.Callback callback;

    @Override
    public void onCompleted(Command command) {
        final Object result = command.getResult();
        if (NetworkCommand.statusOK(result)) {
            this.callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
                @Override
                public void call(DataManager.ChangeNameListener changeNameListener) {
                    changeNameListener.onSuccess();
                }
            });
        }
        else {
            // The error message is the result object's own toString text, not an evaluated
            // description.
            String value = result.toString();
            this.callback.handle(new DataManager.Call<DataManager.ChangeNameListener>() {
                @Override
                public void call(DataManager.ChangeNameListener changeNameListener) {
                    changeNameListener.onError(value);
                }
            });
        }
    }
}
