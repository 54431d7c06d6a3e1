/*
 * Passes the list from a successful database command to the stored Callback as a GetFiltersCall,
 * or passes the shared GetFiltersErrorCall instance otherwise. The static notify method delivers a
 * list to a DataManager.GetFiltersListener.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

class GetFiltersCompletion implements OnCommandCompleted
{
    final DefaultDataManagerImpl dataManager;
    final DataManager.Callback callback;

    GetFiltersCompletion(final DefaultDataManagerImpl dataManager, final DataManager.Callback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    public static void notifyFiltersLoaded(final List list, final DataManager.GetFiltersListener getFiltersListener) {
        deliverFilters(list, getFiltersListener);
    }

    private static void deliverFilters(final List list, final DataManager.GetFiltersListener getFiltersListener) {
        getFiltersListener.onFiltersLoaded(list);
    }

    @Override
    public void onCompleted(final Command command) {
        // Unlike the single-filter completion, this makes no check on the command type; only the
        // status decides the outcome.
        if (DatabaseCommandBase.statusOK(command.getResult())) {
            // The raw List from the CommonResponse is handed over as it is, with no element type
            // check.
            this.callback.handle(new GetFiltersCall(((AsyncDbHandler.CommonResponse<?, ?>)command.getResult()).getList()));
        }
        else {
            this.callback.handle(GetFiltersErrorCall.instance);
        }
    }
}
