/*
 * Runs three commands in one group: it loads mailbox profiles, then sets their accounts' sync
 * status to false, then requests a sync for the first profile's login. Each later command is added
 * from onExecuteCommand once the one before it finishes, so the group grows while it runs. The
 * accountName field carries the login from the profile step to the sync step.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetMailboxProfilesCommand;
import ru.pelraro.data.cmd.database.UpdateAccountSyncStatus;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.CollectionToIdsTransformer;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "RequestSyncPushFiltersCmd")
public class RequestSyncPushFiltersCmd extends CommandGroup {
    private String accountName;
    private final Context context;

    public RequestSyncPushFiltersCmd(Context context) {
        this.context = context.getApplicationContext();

        GetMailboxProfilesCommand getMailboxProfilesCmd = new GetMailboxProfilesCommand(getContext());
        addCommand(getMailboxProfilesCmd);
    }

    private Context getContext() {
        return context;
    }

    /**
     * With a null or empty list nothing is added, so the group ends after the profile load. Only
     * the first profile's login is kept, while the ids of all profiles go to the status update.
     */
    private void onProfilesLoaded(AsyncDbHandler.CommonResponse<MailboxProfile, ?> response) {
        List<MailboxProfile> list = response.getList();
        if (list != null && list.size() > 0) {
            accountName = list.get(0).getLogin();
            Collection ids = CollectionUtils.collect(list, new CollectionToIdsTransformer());
            UpdateAccountSyncStatus updateAccountSyncStatus = new UpdateAccountSyncStatus(getContext(),
                    new UpdateAccountSyncStatus.Params(ids, false));
            addCommand(updateAccountSyncStatus);
        }
    }

    /**
     * Builds the sync request for the stored login, with fixed account type and authority strings
     * and an empty extras Bundle.
     */
    private void startPushFiltersSync() {
        RequestSyncCommand.Params p = new RequestSyncCommand.Params(
                new Account(accountName, "com.my.mail"), "com.my.mailbox.offline", new Bundle());

        RequestSyncCommand syncCommand = new RequestSyncCommand(getContext(), p);
        addCommand(syncCommand);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // The profile step moves on only when its result has an OK status. The status-update step
        // starts the sync whatever its own result was.
        if (command instanceof GetMailboxProfilesCommand && DatabaseCommandBase.statusOK(result)) {
            onProfilesLoaded((AsyncDbHandler.CommonResponse<MailboxProfile, ?>) result);
        } else if (command instanceof UpdateAccountSyncStatus) {
            startPushFiltersSync();
        }
        return result;
    }
}
