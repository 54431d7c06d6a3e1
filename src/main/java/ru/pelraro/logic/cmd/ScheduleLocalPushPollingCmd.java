/*
 * Either schedules periodic syncing for local push checks or cancels it, depending on the fetch
 * period in the configuration.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.server.CancelSyncLocalPushesCommand;
import ru.pelraro.data.cmd.server.RequestSyncCommand;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.log.Log;

public class ScheduleLocalPushPollingCmd extends CommandGroup {

    private static final Log log = Log.getLog(ScheduleLocalPushPollingCmd.class);

    /**
     * The application context is passed on, so the queued commands hold it rather than the
     * caller's context.
     */
    public ScheduleLocalPushPollingCmd(Context context, Configuration configuration) {
        // The interval is read from getLocalPushesFetchPeriodSeconds() and treated as seconds.
        applyPollingInterval(context.getApplicationContext(), configuration.getLocalPushesFetchPeriodSeconds());
    }

    /**
     * A positive interval queues a RequestSyncCommand on the local pushes authority with an empty
     * extras Bundle. Zero or a negative value queues a CancelSyncLocalPushesCommand instead, which
     * lets the configuration switch polling off.
     */
    private void applyPollingInterval(Context context, int pollingInterval) {
        if (pollingInterval > 0) {
            log.i("Scheduling local push check every " + pollingInterval + " seconds");
            addCommand(new RequestSyncCommand(context,
                    new RequestSyncCommand.Params(null, "com.my.mail.local_pushes",
                            new Bundle(), pollingInterval)));
        } else {
            log.i("Cancelling local push check");
            addCommand(new CancelSyncLocalPushesCommand(context));
        }
    }
}
