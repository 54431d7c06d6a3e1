/*
 * Merges a chunk of search-result messages through the base chunk merge, then returns each input
 * message, swapped for its stored copy when one exists. buildResponse runs the base merge and
 * reads its merged flag. It then looks up every item by id and account, keeps the incoming message
 * when no row is found, and wraps both in a Result.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "MergeSearchMails")
public class MergeSearchMails extends MergeChunkToDb<MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> {
    private static final Log log = Log.getLog(MergeSearchMails.class);

    /**
     * Returns null both when no row matches and when the query fails; after logging, the caller
     * then falls back to the incoming message.
     */
    private MailMessage findMessage(String id, String account) {
        Dao<MailMessage, Integer> dao = getDao(MailMessage.class);
        try {
            return dao.queryBuilder()
                    .where().eq("_id", id)
                    .and().eq("account", account)
                    .queryForFirst();
        } catch (SQLException ex) {
            log.e("SQLException", ex);
        }
        return null;
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> dao) {
        return new SearchMailsMergerDelegate(dao);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> buildResponse(Dao<MailMessage, Integer> dao) {
        // The cast assumes the base response carries a Boolean.
        boolean isMerged = (Boolean) super.buildResponse(dao).getObj();
        List<MailMessage> messages = getParams().getItems();
        List<MailMessage> result = new ArrayList<>();
        for (MailMessage message : messages) {
            MailMessage mail = findMessage(message.getId(), message.getAccountName());
            if (mail == null) {
                result.add(message);
            } else {
                log.d("MailMessage found in DB, id = " + message.getId() + ", account = " + message.getAccountName());
                // Only the author is taken from the incoming message, and only on the returned
                // object; nothing here writes it back to the database.
                mail.setAuthor(message.getAuthor());
                result.add(mail);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(new Result(isMerged, result));
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs this command on the executor registered under "DATABASE".
        return selector.getExecutor("DATABASE");
    }

    public MergeSearchMails(Context context, MergeChunkToDb.Params<MailMessage> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * messages keeps the order of the params items, one entry for each.
     */
    public static class Result {
        private final boolean merged;
        private final List<MailMessage> messages;

        public Result(boolean merged, List<MailMessage> messages) {
            this.merged = merged;
            this.messages = messages;
        }
    }

}
