/*
 * Handles a remote command intent that names an account and a transport. It reads both string
 * extras, and only when both are non-empty it loads that account's mailbox profile and saves a
 * copy switched to the named transport type. An account with no profile is ignored.
 */
package ru.pelraro.util.push.remote_exec;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ChangeTransportRemoteCommand", logLevel = Level.D)
class ChangeTransportRemoteCommand implements RemoteExecution.RemoteCommand {

    private static final Log LOG = Log.getLog(ChangeTransportRemoteCommand.class);
    private static final String EXT_ACCOUNT_NAME = "account";
    private static final String EXT_TRANSPORT = "transport";

    @Override
    public void execute(final Context context, final Intent messageData) {

        String accountName = messageData.getStringExtra(EXT_ACCOUNT_NAME);
        String transportName = messageData.getStringExtra(EXT_TRANSPORT);

        LOG.d("execute, account = " + accountName + ", transport = " + transportName);

        // A null or empty extra skips the change without any error, so a malformed command only
        // shows up in the debug log above.
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(transportName)) {
            changeTransport(context, accountName, transportName);
        }
    }

    private void changeTransport(Context context, String account, String transport) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        MailboxProfile profile = dataManager.getMailboxProfile(account);
        if (profile != null) {
            // valueOf needs the exact constant name, so a string that matches no TransportType
            // (for example one in another case) throws IllegalArgumentException, which nothing
            // here catches.
            dataManager.updateProfile(profile.switchTransport(MailboxProfile.TransportType.valueOf(transport)));
        }
    }
}
