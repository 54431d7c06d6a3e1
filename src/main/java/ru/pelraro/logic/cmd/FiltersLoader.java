package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.RequestFiltersCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Reloads the account's filters from the server into the stored ones, so that a changed filter
 * shows as the server keeps it.
 */
public class FiltersLoader extends CommandGroup {

    public FiltersLoader(Context context, MailboxContext mailboxContext) {
        addCommand(new RequestFiltersCommand(context, new ServerCommandEmailParams(
                MailboxContextUtil.createAccountInfoWithManager(mailboxContext, CommonDataManager.getInstance(context)),
                MailboxContextUtil.toFolderState(mailboxContext))));
    }
}
