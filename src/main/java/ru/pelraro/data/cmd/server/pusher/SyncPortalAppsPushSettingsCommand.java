package ru.pelraro.data.cmd.server.pusher;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.apps.state.PortalAppsNotificationsStateManager;
import ru.pelraro.utils.Locator;

/**
 * Brings the pusher's notification settings of the portal apps in line with the apps' current
 * state: the state manager compares it with the last synced one and schedules the sync of the
 * difference, if there is one.
 */
public class SyncPortalAppsPushSettingsCommand extends Command<Context, EmptyResult> {

    public SyncPortalAppsPushSettingsCommand(Context context) {
        super(context);
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector selector) {
        Locator.locate(getParams(), PortalAppsNotificationsStateManager.class).syncAppsIfNeeded();
        return new EmptyResult();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
