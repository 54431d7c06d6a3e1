/*
 * Forwards one CallbackCommandGroup result into UpdatePushesCommand. onResult receives a
 * GetDataForPushesCommand outcome and passes the host, the command and its CommonResponse to the
 * static onDeletedPushesGrouped, together with the UpdatePushesCommand captured at construction.
 */
package ru.pelraro.util.push;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetDataForPushesCommand;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

public final /* synthetic */ class GetDataForPushesRetryCallback implements CallbackCommandGroup.Callback {
    public final /* synthetic */ UpdatePushesCommand updatePushesCommand;

    public /* synthetic */ GetDataForPushesRetryCallback(UpdatePushesCommand updatePushesCommand) {
        this.updatePushesCommand = updatePushesCommand;
    }

    @Override // ru.pelraro.logic.cmd.CallbackCommandGroup.Callback
    public final void onResult(CallbackCommandGroup.Host host, Command command, Object result) {
        // Either cast throws ClassCastException if the command or the result has another type, so
        // onDeletedPushesGrouped is never reached in that case.
        UpdatePushesCommand.onDeletedPushesGrouped(this.updatePushesCommand, host, (GetDataForPushesCommand) command, (AsyncDbHandler.CommonResponse) result);
    }
}
