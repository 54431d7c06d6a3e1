/*
 * Lists the stored send-message parameter rows whose state is not SENDING_EXCEPTION_ERROR, EDIT or
 * OUTDATED, highest id first. It fills the same partial columns as the outdated query plus
 * send_message_type.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectSendMessageParamsForNotifications extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectSendMessageParamsForNotifications(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    /**
     * Only these nine columns are read, so the other fields of each result stay unset.
     */
    private String[] getSelectColumns() {
        return new String[]{
                "account",
                "cc",
                "bcc",
                "to",
                "subject",
                "generated_param_id",
                "state",
                "sending_error_message",
                "send_message_type"
        };
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // Unlike SelectFirstSendMessagePersistParamsCmd, this query has no account check, and
        // states such as SERVER_ERROR or NO_AUTH_ERROR are kept in the result.
        List<SendMessagePersistParamsImpl> result = dao.queryBuilder()
                .selectColumns(getSelectColumns())
                .orderBy("id", false)
                .where().notIn(
                        "state",
                        SendMessageState.SENDING_EXCEPTION_ERROR,
                        SendMessageState.EDIT,
                        SendMessageState.OUTDATED)
                .query();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
