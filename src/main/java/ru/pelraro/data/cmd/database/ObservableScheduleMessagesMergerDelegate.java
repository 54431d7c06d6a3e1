/*
 * Observable merger for scheduled messages, ordered by send time instead of id. sendDateOrder puts
 * rows with send_date 0 last and the rest by ascending send_date, with _id descending within equal
 * dates. The top and bottom conditions express "above" and "below" a boundary message in that same
 * order. createQuery selects the window between two boundary messages, the tail removals delete
 * everything past one, and findLastMessage returns the first row of that order in this folder.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "ObservableScheduleMessagesMergerDelegate")
public class ObservableScheduleMessagesMergerDelegate extends ObservableMessagesMergerDelegate {

    private static final Log log = Log.getLog(ObservableScheduleMessagesMergerDelegate.class);

    private final Comparator<MailMessage> outboxComparator = new OutboxMessageComparator();

    public ObservableScheduleMessagesMergerDelegate(Dao<MailMessage, Integer> messageDao, Dao<MailMessageContent, Integer> contentDao, Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailThread, Integer> threadDao, Dao<MessageLabel, Integer> labelDao, String login, Long folderId) {
        super(messageDao, contentDao, representationDao, threadDao, labelDao, login, folderId, null, null);
    }

    /**
     * Selects rows above topMessage. If topMessage has a send date, rows with the same date need a
     * greater _id (or equal when inclusive) and other rows need a nonzero earlier date. If its
     * send_date is 0, any dated row qualifies, as does any row with a greater _id.
     */
    private void appendTopCondition(Where<MailMessage, Integer> whereBuilder, MailMessage topMessage, boolean inclusive) {
        String statement = buildIdComparison(topMessage.getId(), true, inclusive);
        if (topMessage.getSendDate() > 0) {
            whereBuilder.and().raw(String.format("(CASE WHEN `%1$s` = '%2$d' THEN %3$s ELSE (`%1$s` != 0 AND `%1$s` < '%2$d') END)", "send_date", topMessage.getSendDate(), statement));
        } else {
            whereBuilder.and().raw(String.format("(`%s` > 0 OR %s)", "send_date", statement));
        }
    }

    /**
     * Mirror of appendTopCondition for rows below bottomMessage. If bottomMessage has a send date,
     * same-date rows need a smaller _id and other rows need send_date 0 or a later date. If its
     * send_date is 0, only undated rows with a smaller _id qualify.
     */
    private void appendBottomCondition(Where<MailMessage, Integer> whereBuilder, MailMessage bottomMessage, boolean inclusive) {
        String statement = buildIdComparison(bottomMessage.getId(), false, inclusive);
        if (bottomMessage.getSendDate() > 0) {
            whereBuilder.and().raw(String.format("(CASE WHEN `%1$s` = '%2$d' THEN %3$s ELSE (`%1$s` = 0 OR `%1$s` > '%2$d') END)", "send_date", bottomMessage.getSendDate(), statement));
        } else {
            whereBuilder.and().raw(String.format("(`%s` = 0 AND %s)", "send_date", statement));
        }
    }

    /**
     * Example: id a'b with directed and inclusive set gives `_id` >= 'a''b'.
     */
    private String buildIdComparison(String messageId, boolean directed, boolean inclusive) {
        // quotes in the id are doubled so that it stays inside the SQL string literal
        return String.format("`%s` %s%s '%s'", "_id", (directed ? ">" : "<"), (inclusive ? "=" : ""), String.valueOf(messageId).replace("'", "''"));
    }

    private String sendDateOrder() {
        return String.format("CASE WHEN `%1$s` = 0 THEN 1 ELSE 0 END, `%1$s`", "send_date");
    }

    @Override
    protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> queryBuilder,
                                                    MailMessage topMessage,
                                                    MailMessage bottomMessage,
                                                    @SuppressWarnings("unused") List<MailMessage> messages) throws SQLException {
        // topMessage feeds the bottom condition and bottomMessage feeds the top condition, both
        // inclusive, so the result runs from topMessage down to bottomMessage. For a top send date
        // of 100 and a bottom of 200, it keeps dates strictly between them plus same-date rows on
        // the inner side of each boundary id.
        Where<MailMessage, Integer> whereBuilder = queryBuilder.orderByRaw(sendDateOrder()).orderBy("_id", false).where()
                .raw(getFolderCondition().getStatement()).and().eq("account", getAccount());
        appendBottomCondition(whereBuilder, topMessage, true);
        appendTopCondition(whereBuilder, bottomMessage, true);
        return whereBuilder.prepare();
    }

    /**
     * A null bottom message removes all messages. Otherwise only rows strictly below it are
     * removed, skipping those with local changes.
     */
    @Override
    public int removeBottomTail(MailMessage bottomMessage) {
        try {
            log.d("removeBottom element: " + bottomMessage);
            if (bottomMessage == null) {
                return removeAll();
            }
            Where<MailMessage, Integer> whereBuilder = buildBaseWhere(
                    getMessageDao().queryBuilder().orderByRaw(sendDateOrder()).orderBy("_id", false));
            appendBottomCondition(whereBuilder, bottomMessage, false);
            List<MailMessage> messages = whereBuilder.query();
            final List<MailMessage> toDelete = new ArrayList<>();
            for (MailMessage message : messages) {
                if (!hasLocalChanges(message)) {
                    toDelete.add(message);
                }
            }
            return deleteMessages(toDelete);
        } catch (SQLException e) {
            log.e("Unable to remove bottom", e);
        }
        return 0;
    }

    /**
     * A null top message removes all messages. Rows strictly above it are removed, with no
     * local-changes filter.
     */
    @Override
    public int removeTopTail(MailMessage topMessage) {
        try {
            log.d("removeTop element: " + topMessage);
            if (topMessage == null) {
                return removeAll();
            }
            Where<MailMessage, Integer> whereBuilder = buildBaseWhere(
                    getMessageDao().queryBuilder().orderByRaw(sendDateOrder()).orderBy("_id", false));
            appendTopCondition(whereBuilder, topMessage, false);
            // Also queried in display order, so delete events follow it.
            return deleteMessages(whereBuilder.query());
        } catch (SQLException e) {
            log.e("Unable to remove top", e);
        }
        return 0;
    }

    @Override
    public Comparator<MailMessage> getComparator() {
        return outboxComparator;
    }

    @Override
    public ContentMerger.Range getRange() {
        return ContentMerger.Range.ENTITY;
    }

    @Nullable
    @Override
    protected MailMessage findLastMessage() {
        try {
            return getMessageDao().queryBuilder().
                    orderByRaw(sendDateOrder()).
                    orderBy("_id", false).
                    where().raw(getFolderCondition().getStatement()).and().eq("account", getAccount()).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }
}
