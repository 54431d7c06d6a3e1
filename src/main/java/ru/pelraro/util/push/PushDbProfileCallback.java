/*
 * Routes a CallbackCommandGroup result to UpdatePushesCommand. Once a GetPushDbCommandInProfile
 * completes, onResult passes the host, that command and its CommonResponse to the static
 * onActualPushesLoaded, along with the UpdatePushesCommand captured at construction.
 */
package ru.pelraro.util.push;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile;
import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.mailbox.cmd.Command;

public final /* synthetic */ class PushDbProfileCallback implements CallbackCommandGroup.Callback {
    public final /* synthetic */ UpdatePushesCommand updatePushesCommand;

    public /* synthetic */ PushDbProfileCallback(UpdatePushesCommand updatePushesCommand) {
        this.updatePushesCommand = updatePushesCommand;
    }

    @Override // ru.pelraro.logic.cmd.CallbackCommandGroup.Callback
    public final void onResult(CallbackCommandGroup.Host host, Command command, Object result) {
        // A command or result of any other type makes the cast throw ClassCastException here.
        UpdatePushesCommand.onActualPushesLoaded(this.updatePushesCommand, host, (GetPushDbCommandInProfile) command, (AsyncDbHandler.CommonResponse) result);
    }
}
