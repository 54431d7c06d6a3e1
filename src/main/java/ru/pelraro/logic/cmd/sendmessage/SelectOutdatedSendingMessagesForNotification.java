/*
 * Lists the stored send-message parameter rows in the OUTDATED state, highest id first. Only the
 * account, recipient, subject, generated id, state and error-message columns are filled; the other
 * fields of the returned entities are left unset by this query.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectOutdatedSendingMessagesForNotification extends DatabaseCommandBase<Void, SendMessagePersistParamsImpl, Long> {

    public SelectOutdatedSendingMessagesForNotification(Context context) {
        super(context, SendMessagePersistParamsImpl.class, null);
    }

    /**
     * Limits the query to the columns needed to describe each row. The trailing comma adds no
     * element.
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
                "sending_error_message",};
    }

    @Override
    public AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> buildResponse(Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
        // Descending id order puts the most recently inserted rows first.
        List<SendMessagePersistParamsImpl> result = dao.queryBuilder()
                .selectColumns(getSelectColumns())
                .orderBy("id", false)
                .where().eq("state", SendMessageState.OUTDATED).query();
        return new AsyncDbHandler.CommonResponse<>(result);
    }
}
