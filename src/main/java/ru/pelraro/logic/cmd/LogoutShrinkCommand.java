/*
 * Runs, in a fixed order, the cleanup steps that reclaim storage after a logout. The steps are:
 * shrink the database through the given transfer, shrink the per-account file directories, clean
 * image parameters while keeping those of the remaining accounts, and run each remaining account's
 * image loader shrink command. The account list is read from the profiles known to the common data
 * manager after the database shrink has run.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.cmd.CleanupKeepingImageParamsForAccountsRemain;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.shrink.Transfer;
import ru.pelraro.logic.shrink.TransferResult;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "LogoutShrinkCommand")
public class LogoutShrinkCommand extends CompositeCommand<Unit> {

    private static Log LOG = Log.getLog(LogoutShrinkCommand.class);

    private final Context context;
    private final SqliteHelper sqliteHelper;
    private final Transfer<TransferResult, SqliteHelper> transfer;

    public LogoutShrinkCommand(
            Context context,
            SqliteHelper sqliteHelper,
            Transfer<TransferResult, SqliteHelper> transfer) {

        this.context = context;
        this.sqliteHelper = sqliteHelper;
        this.transfer = transfer;
    }

    /**
     * Collects the login of each profile currently held by the common data manager. An empty
     * profile list yields an empty list.
     */
    private List<String> getLogins() {
        List<String> result = new ArrayList<>();
        for (MailboxProfile profile : CommonDataManager.from(context).getMailboxProfileList()) {
            result.add(profile.getLogin());
        }
        return result;
    }

    @NonNull
    @Override
    protected Unit runCommands() throws AuthInterceptor.AuthError {
        executeCommand(new ShrinkDatabase(context,
                new ShrinkDbCmd.Params(sqliteHelper, transfer)));
        // Read once after the database step and shared by the three following steps, so they all
        // act on the same set of accounts.
        List<String> logins = getLogins();
        executeCommand(new ShrinkFilesCmd(context,
                DirectoryRepository.from(context).getAccountDirectories(logins),
                logins));
        executeCommand(new CleanupKeepingImageParamsForAccountsRemain(context, logins));
        // With no remaining profiles this loop adds nothing, while the two commands before it
        // still run with an empty login list.
        for (String login : logins) {
            executeCommand(Locator.from(context)
                    .locate(ImageLoaderRepository.class)
                    .getImageLoader(login)
                    .createShrinkCommand(context));
        }
        return Unit.INSTANCE;
    }
}
