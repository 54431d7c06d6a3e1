/*
 * Fetches the user's short profile from the server and stores two parts of it locally. The
 * constructor queues only the UserShortCommand. onExecuteCommand then checks each finished
 * command, and when that server call succeeds it appends commands that save the mail check profile
 * and the theme for the same login. If the server call fails, nothing further is queued.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.database.UpdateMailboxThemeCmd;
import ru.pelraro.data.cmd.server.UserShortCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;

@Deprecated
public class MailCheckSettingsSyncCmd extends DependentStatusCmd {
    public MailCheckSettingsSyncCmd(Context context, MailboxContext mailboxContext) {
        super(context, UserShortCommand.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        final AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        // The server call goes through the application context; the two database updates added
        // later use getContext().
        addCommand(new UserShortCommand(context.getApplicationContext(), new ServerCommandEmailParams(accountInfo, getFolderState())));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // The cast below relies on any result that passes statusOK being a CommandStatus.OK that
        // carries UserData.
        if (command instanceof UserShortCommand && NetworkCommand.statusOK(result)) {
            final UserShortCommand.UserData userData = ((CommandStatus.OK<UserShortCommand.UserData>) result).getData();
            addCommand(new UpdateMailCheckProfileCommand(getContext(), getLogin(), userData.getMailCheckProfile()));
            addCommand(new UpdateMailboxThemeCmd(getContext(), getLogin(), userData.getTheme()));
        }
        // The server result is returned unchanged. The two database updates are only queued at
        // this point.
        return result;
    }
}
