/*
 * Converts the outcome of a database lookup for a single filter into a listener call sent through
 * the stored Callback. The static notify methods let call objects deliver either the loaded Filter
 * or an error to a DataManager.GetFilterListener.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class GetFilterCompletion implements OnCommandCompleted
{
    final DefaultDataManagerImpl dataManager;
    final DataManager.Callback callback;

    GetFilterCompletion(final DefaultDataManagerImpl dataManager, final DataManager.Callback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    /**
     * Static entry that forwards to the private error delivery, which calls onError with no
     * detail.
     */
    public static void notifyFilterFailed(final DataManager.GetFilterListener getFilterListener) {
        deliverFilterError(getFilterListener);
    }

    public static void notifyFilterFound(final Filter filter, final DataManager.GetFilterListener getFilterListener) {
        deliverFilter(filter, getFilterListener);
    }

    private static void deliverFilter(final Filter filter, final DataManager.GetFilterListener getFilterListener) {
        getFilterListener.onFilterLoaded(filter);
    }

    private static void deliverFilterError(final DataManager.GetFilterListener getFilterListener) {
        getFilterListener.onError();
    }

    @Override
    public void onCompleted(final Command command) {
        // All three checks must pass: the command is a DatabaseCommandGroup, it was built for
        // GetFilterCommand, and its status is OK. The instanceof test comes first so that the cast
        // cannot fail. The item of the CommonResponse is then cast to Filter.
        if (command instanceof DatabaseCommandGroup && ((DatabaseCommandGroup)command).getCommandClass().equals(GetFilterCommand.class) && DatabaseCommandBase.statusOK(command.getResult())) {
            this.callback.handle(new GetFilterCall((Filter)((AsyncDbHandler.CommonResponse<?, ?>)command.getResult()).getItem()));
        }
        else {
            // Any failure, including a group built for another command class, is reported through
            // the shared error-call instance.
            this.callback.handle(GetFilterErrorCall.instance);
        }
    }
}
