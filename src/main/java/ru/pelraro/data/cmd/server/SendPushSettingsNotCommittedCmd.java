/*
 * Resends, as one command group, the push settings of each HTTP-transport account while a
 * push-settings update request is pending, and clears the pending requests only if every send
 * succeeded. onExecute queues one SendPushSettingsCmd per such account before the group runs them;
 * onExecuteCommand matches each finished command against the map of sends and records a failure;
 * onExecutionComplete then decides whether to clear.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.data.cmd.server.pusher.SendPushSettingsCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the push settings that were changed on the device but have not reached the server yet
 * (BaseSettingsActivity.requestPushSettingsUpdate and the border requests): the settings of every
 * account on the HTTP transport go again, as SettingsUtil sends them, and the requests are closed
 * once all of them were taken. Without an open request nothing is sent; the group ends OK.
 */
@LogConfig(logLevel = Level.D, logTag = "SendPushSettingsNotCommittedCmd")
public class SendPushSettingsNotCommittedCmd extends CommandGroup {

    private static final Log LOG = Log.getLog(SendPushSettingsNotCommittedCmd.class);

    private final Context context;
    private final MailboxContext mailboxContext;
    /**
     * Keyed by instance identity, so each queued send maps to its own login whatever its equals
     * does; entries are removed as sends finish.
     */
    private final Map<Command<?, ?>, String> sends = new IdentityHashMap<>();
    /**
     * Starts true, so a run with no sends, or with only successful ones, may clear the requests.
     */
    private boolean allTaken = true;

    public SendPushSettingsNotCommittedCmd(Context context, MailboxContext mailboxContext) {
        this.context = context.getApplicationContext();
        this.mailboxContext = mailboxContext;
        // The group's status is OK until a send fails.
        setResult(new CommandStatus.OK<>());
    }

    @Nullable
    @Override
    protected Object onExecute(ExecutorSelector selector) throws JSONException {
        if (BaseSettingsActivity.isPushSettingsUpdateRequested(context)) {
            String syncLogin = MailboxContextUtil.getLogin(mailboxContext);
            for (MailboxProfile profile : CommonDataManager.from(context).getAllMailboxProfiles()) {
                if (profile.getTransportType() == MailboxProfile.TransportType.HTTP) {
                    MailboxContext accountContext = profile.getLogin().equals(syncLogin)
                            ? mailboxContext : new BaseMailboxContext(profile);
                    SendPushSettingsCmd send = new SendPushSettingsCmd(context, accountContext);
                    sends.put(send, profile.getLogin());
                    addCommand(send);
                }
            }
        }
        return super.onExecute(selector);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // remove makes each send count once; commands not queued here give null and are not
        // checked.
        String login = sends.remove(command);
        if (login != null && !NetworkCommand.statusOK(result)) {
            LOG.w("Push settings of " + login + " not sent: " + result);
            allTaken = false;
            // Each failure overwrites the status, so the group ends with the status of the last
            // send that failed.
            setResult(result);
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        // The flag is read again at the end: a cancelled run, a run with a failed send, or one
        // with no open request leaves the requests as they are.
        if (allTaken && !isCancelled() && BaseSettingsActivity.isPushSettingsUpdateRequested(context)) {
            BaseSettingsActivity.clearPushSettingsUpdateRequests(context);
        }
    }
}
