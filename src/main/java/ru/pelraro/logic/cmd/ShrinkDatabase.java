/*
 * Shrinks the local database and then refreshes the stored mailbox accounts, reporting success
 * only if both steps succeed. The refresh runs even after a failed shrink, using the current
 * mailbox profile list.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ShrinkDbCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.RefreshAccounts;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.serverapi.AuthInterceptor;

public class ShrinkDatabase extends CompositeCommand<Result<Unit, Unit>> {

    private final Context context;
    private final ShrinkDbCmd.Params params;

    public ShrinkDatabase(Context context, ShrinkDbCmd.Params params) {
        this.context = context;
        this.params = params;
    }

    /**
     * Profiles are read from CommonDataManager when the refresh command is built, after the shrink
     * has finished.
     */
    private List<MailboxProfile> loadMailboxProfiles(Context context) {
        return CommonDataManager.getInstance(context).getMailboxProfileList();
    }

    @NotNull
    @Override
    protected Result<Unit, Unit> runCommands() throws AuthInterceptor.AuthError {
        //shrink DB
        final CommandStatus shrinkResult = executeCommand(new ShrinkDbCmd(context, params));
        final boolean isDbShrinked = shrinkResult instanceof CommandStatus.OK;

        //fix accounts
        final AsyncDbHandler.CommonResponse fixResult = executeCommand(new RefreshAccounts(context, loadMailboxProfiles(context)));
        // A null response counts as a failed account fix, as does one that carries an exception.
        final boolean isAccountsFixFailed = fixResult == null || fixResult.hasException();

        // Success needs an OK shrink status and a fix without failure. For example, an OK shrink
        // with a null fix response still yields failure.
        final boolean isSuccess = isDbShrinked && !isAccountsFixFailed;
        return isSuccess ? Result.success() : Result.failure();
    }
}
