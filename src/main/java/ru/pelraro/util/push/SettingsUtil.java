package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.pusher.SendPushSettingsCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.Locator;

/**
 * Sends the push settings of the app's accounts to the mail server, which pushes new mail only for
 * the accounts whose settings it has. Only accounts on the HTTP transport get pushes; IMAP
 * accounts are synced by polling.
 */
public final class SettingsUtil {

    private SettingsUtil() {
    }

    public static void sendSettingsAllAccounts(Context context) {
        sendSettings(context, null);
    }

    /**
     * An account switched to the HTTP transport: the settings of all accounts go again, now with it.
     */
    public static void registerAccount(Context context) {
        sendSettings(context, null);
    }

    /**
     * An account left the HTTP transport or was removed: the settings of the other accounts go
     * again, without it.
     */
    public static void unregisterAccount(Context context, MailboxProfile profile) {
        sendSettings(context, profile.getLogin());
    }

    private static void sendSettings(Context context, String excludedLogin) {
        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        for (MailboxProfile profile : CommonDataManager.from(context).getAllMailboxProfiles()) {
            if (profile.getTransportType() == MailboxProfile.TransportType.HTTP && !profile.getLogin().equals(excludedLogin)) {
                new SendPushSettingsCmd(context, new BaseMailboxContext(profile)).execute(arbiter);
            }
        }
    }
}
