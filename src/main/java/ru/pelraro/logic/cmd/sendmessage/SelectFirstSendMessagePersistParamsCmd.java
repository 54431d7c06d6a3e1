/*
 * Finds the lowest-id stored send-message parameter row whose state is not excluded and whose
 * account is active on the device. It loads only the HTML and plain-text bodies as heavy columns.
 * The excluded states are fixed at construction, and checkErrors adds three more error states to
 * them. The response carries the found entity with the count of all non-excluded rows, or a bare 0
 * when no row qualifies.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectFirstSendMessagePersistParamsCmd extends LoadSendMessagePersistParamsCmd<Void> {

    private final List<SendMessageState> excludedStates;

    public SelectFirstSendMessagePersistParamsCmd(Context context) {
        // Without the flag, checkErrors is false, so rows in the three extra error states can
        // still be selected.
        this(context, false);
    }

    public SelectFirstSendMessagePersistParamsCmd(Context context, boolean checkErrors) {
        super(context, null);
        if (checkErrors) {
            excludedStates = Arrays.asList(SendMessageState.EDIT, SendMessageState.SENDING_EXCEPTION_ERROR, SendMessageState.BAD_MESSAGE_ERROR,
                    SendMessageState.NO_AUTH_ERROR, SendMessageState.SERVER_ERROR, SendMessageState.OUTDATED);
        } else {
            excludedStates = Arrays.asList(SendMessageState.EDIT, SendMessageState.SENDING_EXCEPTION_ERROR, SendMessageState.OUTDATED);
        }
    }

    @Override
    @NonNull
    protected List<SendMessageHeavyColumns> getHeavyColumns() {
        // The linked bodies are left out; only the message's own HTML and plain bodies are loaded.
        return Arrays.asList(SendMessageHeavyColumns.HTML, SendMessageHeavyColumns.PLAIN_TEXT);
    }

    /**
     * A login counts as active when some device account has exactly this name and the account is
     * not marked deleted. A login with no matching account gives false.
     */
    private boolean isAccountActive(String login) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getContext());
        Account[] accounts = accountManager.getAccounts();
        for (Account account : accounts) {
            if (account.name.equals(login) && !MailboxProfile.isAccountDeleted(accountManager, login)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        Where<SendMessagePersistParamsImpl, Long> where = dao.queryBuilder()
                .orderBy("id", true)
                .where().notIn("state", excludedStates);
        // The count is taken before the skip loop, so it includes rows of inactive accounts. For
        // example, with five non-excluded rows whose first two belong to a removed account, the
        // response holds the third row with count 5.
        int count = (int) where.countOf();
        SendMessagePersistParamsImpl result = loadFullParams(dao, where);
        // Rows of inactive accounts are passed over in id order until a row of an active account is found.
        while (result != null && !isAccountActive(result.getLogin())) {
            where.and().gt("id", dao.extractId(result));
            result = loadFullParams(dao, where);
        }
        if (result != null) {
            return new AsyncDbHandler.CommonResponse<>(result, count);
        }
        // When no row qualifies, the response holds 0 even if non-excluded rows of inactive
        // accounts exist.
        return new AsyncDbHandler.CommonResponse<>(0);
    }
}
