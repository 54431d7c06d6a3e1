/*
 * Loads the attachments of one message for one account. The message id is first resolved to the
 * content row's generated id, and the attachments are selected by that row id. Each attachment is
 * then linked to a content object holding only its _id column. Any failure is returned inside the
 * response rather than thrown, so callers check hasException.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AccountAndIDParams;

public class SelectAttachments extends DatabaseCommandBase<AccountAndIDParams<String>, Attach, String> {

    public SelectAttachments(Context context, AccountAndIDParams<String> params) {
        super(context, Attach.class, params);
    }

    /**
     * Resolves the message id plus account to the generated row id that attachments reference. A
     * missing row becomes an SQLException, so buildResponse reports it as an error response.
     */
    private int findContentRowId(Dao<MailMessageContent, Integer> mailContentDao) throws SQLException, InterruptedException, IllegalStateException {
        final MailMessageContent mailMessageContent = mailContentDao.queryBuilder()
                .where().eq("_id", getParams().getItemId())
                .and().eq("account", getParams().getAccount())
                .queryForFirst();
        if (mailMessageContent != null) {
            return mailMessageContent.getGeneratedId();
        } else {
            throw new SQLException("Can`t find MailMessageContent for mailId = " + getParams().getItemId() + ", account = " + getParams().getAccount());
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<Attach, String> buildResponse(Dao<Attach, String> dao) {
        final Dao<MailMessageContent, Integer> contentDao = getDao(MailMessageContent.class);
        try {
            final int rowId = findContentRowId(contentDao);
            final List<Attach> attaches = dao.queryBuilder()
                    .where().eq("mMessageContent_id", rowId).query();
            // Only _id is selected, so the content object set on each attachment carries just that
            // column. It is matched by row id and account.
            final MailMessageContent mailMessageContent = contentDao.queryBuilder()
                    .selectColumns("_id").where().eq("id", rowId)
                    .and().eq("account", getParams().getAccount())
                    .queryForFirst();
            for (Attach attach : attaches) {
                attach.setMessageContent(mailMessageContent);
            }
            // An empty list is a normal result when the content row exists but has no attachments.
            return new AsyncDbHandler.CommonResponse<>(attaches);
        } catch (SQLException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (InterruptedException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("DATABASE");
    }

}
