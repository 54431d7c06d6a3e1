/*
 * Finds the representation of a thread in a folder with two lookups. First it reads the MailThread
 * whose server id `_id` equals the given thread id, through the thread dao. Then it reads the
 * representation row with that folder id and the thread's generated internal id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class SelectMTRCommand extends DatabaseCommandBase<SelectMTRCommand.Params, MailThreadRepresentation, Integer> {

    public static class Params {

        final String threadId;
        final long folderId;

        public Params(String threadId, long folderId) {
            this.threadId = threadId;
            this.folderId = folderId;
        }
    }

    public SelectMTRCommand(Context context, Params params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        MailThread mailThread = MailContentProvider.getThreadDao(getContext())
                .queryBuilder()
                .where()
                .eq("_id", getParams().threadId)
                .queryForFirst();
        // Without a thread row no representation can point to it, so this returns a null item with
        // count 0 and skips the second query.
        if (mailThread == null) {
            return new AsyncDbHandler.CommonResponse<>(null, 0);
        }
        MailThreadRepresentation threadRepresentation = dao.queryBuilder()
                .where()
                .eq("folder_id", getParams().folderId)
                .and()
                .eq("mail_thread", mailThread.getGeneratedId())
                .queryForFirst();
        // The count is 1 when a representation was found and 0 otherwise.
        return new AsyncDbHandler.CommonResponse<>(threadRepresentation, threadRepresentation != null ? 1 : 0);
    }

}
