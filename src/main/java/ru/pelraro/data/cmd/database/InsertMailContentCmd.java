package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Stores the content of a letter that came from the server with its files, in place of any stored before, and
 * marks the letter's header as having content. The count is the number of headers marked (0 when
 * the letter's header is not stored).
 */
public class InsertMailContentCmd extends DatabaseCommandBase<MailMessageContent, MailMessageContent, Integer> {

    public InsertMailContentCmd(Context context, MailMessageContent content) {
        super(context, MailMessageContent.class, content);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessageContent, Integer> buildResponse(Dao<MailMessageContent, Integer> dao)
            throws SQLException {
        MailMessageContent content = getParams();
        DeleteBuilder<MailMessageContent, Integer> delete = dao.deleteBuilder();
        delete.where().eq("_id", content.getId()).and().eq("account", content.getAccount());
        delete.delete();
        dao.create(content);
        Dao<Attach, Integer> attaches = getDao(Attach.class);
        for (Attach attach : content.getAttachList()) {
            attaches.create(attach);
        }
        Dao<MailMessage, Integer> messagesDao = getDao(MailMessage.class);
        UpdateBuilder<MailMessage, Integer> update = messagesDao.updateBuilder();
        update.updateColumnValue(MailMessage.COL_NAME_HAS_CONTENT, true)
                .where().eq("_id", content.getId()).and().eq(MailMessage.COL_NAME_ACCOUNT, content.getAccount());
        return new AsyncDbHandler.CommonResponse<>(content, update.update());
    }
}
