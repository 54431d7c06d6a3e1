package ru.pelraro.data.cmd.imap;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Finds the accounts that the configuration sends to IMAP (imap_redirect names their mail
 * domain): the accounts of that domain that still use the HTTP transport. The result holds their
 * logins, which the caller switches to IMAP.
 */
@LogConfig(logLevel = Level.D, logTag = "CheckImapRedirectCommandGroup")
public class CheckImapRedirectCommandGroup extends CommandGroup {

    private static final Log LOG = Log.getLog(CheckImapRedirectCommandGroup.class);

    private final Context context;
    private final List<MailboxProfile> profiles;

    public CheckImapRedirectCommandGroup(Context context, DataManager dataManager, List<MailboxProfile> profiles) {
        this.context = context.getApplicationContext();
        this.profiles = new ArrayList<>(profiles);
    }

    @Override
    protected Result onExecute(ExecutorSelector selector) {
        String source = ConfigurationRepository.from(context).getConfiguration().getSourceName();
        List<String> logins = new ArrayList<>();
        for (MailboxProfile profile : profiles) {
            String login = profile.getLogin();
            if (profile.getTransportType() == MailboxProfile.TransportType.HTTP && login != null
                    && login.substring(login.indexOf('@') + 1).equalsIgnoreCase(source)) {
                logins.add(login);
            }
        }
        LOG.d("Accounts redirected to IMAP: " + logins.size());
        return new Result(logins);
    }

    /** The logins of the accounts to switch to IMAP. */
    public static class Result {

        private final List<String> data;

        Result(List<String> data) {
            this.data = data;
        }

        public List<String> getData() {
            return data;
        }
    }
}
