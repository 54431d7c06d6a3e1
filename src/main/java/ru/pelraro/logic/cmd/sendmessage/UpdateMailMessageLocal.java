/*
 * Sets a boolean flag to true in the local database after the user acts on a message. The flag is
 * set first on the mail_message row matched by account and server id, then on the thread rows that
 * hold that message's thread in the same folder. Subclasses choose the two column names, and
 * buildResponse runs both updates in order and reports their summed row count. The thread update
 * uses a raw SQL where clause built by text substitution on a template.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * command executes when user makes some action with message:
 * -reply
 * -forward
 * this action should force local database changes
 */
@LogConfig(logLevel = Level.D, logTag = "UpdateMailMessageLocal")
public abstract class UpdateMailMessageLocal extends DatabaseCommandBase<AccountAndIDParams<String>, MailMessage, String> {

    private final static Log log = Log.getLog(UpdateMailMessageLocal.class);

    public UpdateMailMessageLocal(Context context, AccountAndIDParams<String> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Column of the MailMessage table that markMessageFlag sets to true.
     */
    abstract String getMessageFlagColumn();

    /**
     * Column of the MailThreadRepresentation table that markThreadFlag sets to true; its name can
     * differ from the message column, as the two subclasses show.
     */
    abstract String getThreadFlagColumn();

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, String> buildResponse(Dao<MailMessage, String> dao) throws SQLException {
        // Row counts add up, so one message row plus two thread rows gives 3. A zero from the
        // message update does not stop the thread update from running.
        int updated = markMessageFlag(dao)
                + markThreadFlag();
        return new AsyncDbHandler.CommonResponse<>(updated);
    }

    private int markMessageFlag(Dao<MailMessage, String> dao) throws SQLException {
        UpdateBuilder<MailMessage, String> builder = dao.updateBuilder();
        builder.updateColumnValue(getMessageFlagColumn(), true)
                .where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("_id", getParams().getItemId());
        // Both account and _id must match, so a message with the same server id under another
        // account is left untouched.
        int updated = builder.update();
        return updated;
    }


    private int markThreadFlag() throws SQLException {
        // This update goes through a second DAO taken from the base command, so it runs against
        // the thread table rather than the dao passed to buildResponse.
        UpdateBuilder<MailThreadRepresentation, ?> updateBuilder = getDao(MailThreadRepresentation.class).updateBuilder();
        String query = buildThreadMessageQuery(getParams().getItemId(), getParams().getAccount());
        updateBuilder
                .updateColumnValue(getThreadFlagColumn(), true)
                .where().raw(query);
        int updated = updateBuilder.update();
        return updated;
    }

    private static String buildThreadMessageQuery(String msgId, String account) {
        // The template uses placeholder names, and each is swapped below for a real table or
        // column name. The two value tokens are replaced with the escaped message id and account;
        // a null msgId or account throws NullPointerException at the replace calls.
        String q = " view.thread_row_id IN         ( SELECT thread.row_id FROM thread.table WHERE thread.account = 'accountValue' AND thread.server_id IN             ( SELECT msg.thread_id FROM msg.table                 WHERE msg.server_id = 'msgIdValue' AND msg.account = 'accountValue') )  AND view.folder_id IN   ( SELECT msg.folder_id FROM msg.table        WHERE msg.server_id = 'msgIdValue' AND msg.account = 'accountValue') ";

        // values are inserted into quoted SQL literals, so single quotes are doubled
        q = q.replace("view.folder_id", "folder_id")
                .replace("view.thread_row_id", "mail_thread")
                .replace("thread.row_id", "id")
                .replace("thread.table", "mail_thread")
                .replace("thread.account", "account")
                .replace("thread.server_id", "_id")
                .replace("msg.thread_id", "mail_thread_id")
                .replace("msg.table", "mail_message")
                .replace("msg.server_id", "_id")
                .replace("msg.account", "account")
                .replace("msg.folder_id", "mFolder")
                .replace("msgIdValue", msgId.replace("'", "''"))
                .replace("accountValue", account.replace("'", "''"));
        // The values are substituted last, so text in an id or account that happens to look like a
        // placeholder is not rewritten. For example, msgId it's becomes _id = 'it''s' in both
        // subqueries.
        return q;
    }

}
