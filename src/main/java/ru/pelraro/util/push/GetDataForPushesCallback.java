/*
 * Routes one CallbackCommandGroup result to UpdatePushesCommand. When the group reports the
 * outcome of a GetDataForPushesCommand, onResult passes the host, the command and its
 * CommonResponse to the static onActualPushesGrouped, together with the UpdatePushesCommand
 * captured at construction.
 */
package ru.pelraro.util.push;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetDataForPushesCommand;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

public final /* synthetic */ class GetDataForPushesCallback implements CallbackCommandGroup.Callback {
    public final /* synthetic */ UpdatePushesCommand updatePushesCommand;

    public /* synthetic */ GetDataForPushesCallback(UpdatePushesCommand updatePushesCommand) {
        this.updatePushesCommand = updatePushesCommand;
    }

    @Override // ru.pelraro.logic.cmd.CallbackCommandGroup.Callback
    public final void onResult(CallbackCommandGroup.Host host, Command command, Object result) {
        // The casts throw ClassCastException before onActualPushesGrouped runs if the command is
        // not a GetDataForPushesCommand or the result is not a CommonResponse.
        UpdatePushesCommand.onActualPushesGrouped(this.updatePushesCommand, host, (GetDataForPushesCommand) command, (AsyncDbHandler.CommonResponse) result);
    }
}
