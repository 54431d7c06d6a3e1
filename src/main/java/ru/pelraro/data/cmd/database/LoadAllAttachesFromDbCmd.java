/*
 * Gathers the prefetched file paths of every attachment kind for one account, each paired with the
 * date of its mail message. buildResponse loads the account's message-content rows in descending
 * "_id" order. For each row it queries four attachment tables (Attach, AttachLink, AttachCloud,
 * AttachCloudStock) for non-null "path_to_prefetch" values linked by that row's generated id. Each
 * table uses its own link column. Every path found triggers a mail message lookup for its date.
 * The resulting list is returned as a plain object payload.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.PrefetchableAttach;

public class LoadAllAttachesFromDbCmd extends DatabaseCommandBase<String, Attach, String> {

    /**
     * Pairs a content row's generated integer id, which matches the attachment link columns, with
     * its string id, which is used to find the mail message.
     */
    private static class MailMessageContentId {

        private final int rowId;
        private final String contentId;

        MailMessageContentId(int rowId, String contentId) {
            this.rowId = rowId;
            this.contentId = contentId;
        }

        public String getContentId() {
            return contentId;
        }

        public int getRowId() {
            return rowId;
        }
    }

    public LoadAllAttachesFromDbCmd(Context context, String params) {
        super(context, Attach.class, params);
    }

    /**
     * Appends results in a fixed table order: plain attachments, links, cloud, then cloud stock.
     * The link column name differs per table, so each call passes the one that table uses.
     */
    private void collectAttaches(MailMessageContentId messageContentId, List<AttachmentHelper.AttachFileInfo> collection) throws SQLException {
        Dao<MailMessage, Integer> mailMessageDao = getDao(MailMessage.class);
        collection.addAll(loadAttachesFor(Attach.class, messageContentId, "mMessageContent_id", mailMessageDao));
        collection.addAll(loadAttachesFor(AttachLink.class, messageContentId, "messageContent_id", mailMessageDao));
        collection.addAll(loadAttachesFor(AttachCloud.class, messageContentId, "messageContent", mailMessageDao));
        collection.addAll(loadAttachesFor(AttachCloudStock.class, messageContentId, "messageContent", mailMessageDao));
    }

    private List<MailMessageContentId> toContentIds(List<MailMessageContent> messageContents) {
        List<MailMessageContentId> ids = new ArrayList<>();
        for (MailMessageContent messageContent : messageContents) {
            ids.add(new MailMessageContentId(messageContent.getGeneratedId(), messageContent.getId()));
        }
        return ids;
    }

    /**
     * Reads the raw Android cursor behind the ORMLite iterator instead of mapping entities,
     * because the query selects only the path column. try-with-resources closes the cursor, and
     * the caller also closes the iterator.
     */
    private List<AttachmentHelper.AttachFileInfo> readPrefetchFiles(MailMessageContentId messageContentId, CloseableIterator<?> iterator, Dao<MailMessage, Integer> mailMessageDao) throws SQLException {
        List<AttachmentHelper.AttachFileInfo> files = new ArrayList<>();
        AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
        try (Cursor cursor = results.getRawCursor()) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex("path_to_prefetch"));
                // The message depends only on messageContentId, so every path of one content row
                // gets the same date.
                MailMessage mailMessage = findMailMessage(messageContentId, mailMessageDao);
                long messageDate = mailMessage.getDate().getTime();
                files.add(new AttachmentHelper.AttachFileInfo(path, messageDate));
            }
        }
        return files;

    }

    /**
     * Matches a mail message whose "_id" equals the content's string id and whose account equals
     * the command's params. Returns the first match, or null when there is none.
     */
    private MailMessage findMailMessage(MailMessageContentId contentId, Dao<MailMessage, Integer> mailMessageDao) throws SQLException {
        QueryBuilder<MailMessage, Integer> builder = mailMessageDao.queryBuilder();
        final Where<MailMessage, Integer> where = builder.where();
        where.eq("_id", contentId.getContentId());
        where.and();
        where.eq("account", getParams());
        return builder.queryForFirst();
    }

    private List<MailMessageContentId> loadContentIds() throws SQLException {
        Dao<MailMessageContent, Integer> mailMessageDao = getDao(MailMessageContent.class);
        QueryBuilder<MailMessageContent, Integer> builder = mailMessageDao.queryBuilder();
        // Only the two id columns are fetched, which is all toContentIds reads; other fields of
        // the returned contents stay unset.
        builder.selectColumns("id", "_id").orderBy("_id", false);
        final Where<MailMessageContent, Integer> where = builder.where();
        where.eq("account", getParams());
        return toContentIds(where.query());
    }

    /**
     * Generic over any PrefetchableAttach type. The iterator is closed in finally even when
     * reading throws.
     */
    private <T extends PrefetchableAttach> List<AttachmentHelper.AttachFileInfo> loadAttachesFor(Class<T> clazz, MailMessageContentId contentId, String contentIdColumnName, Dao<MailMessage, Integer> dao) throws SQLException {
        Dao<T, String> attachDao = getDao(clazz);
        CloseableIterator<T> iterator = attachDao.iterator(attachDao
                .queryBuilder()
                .selectColumns("path_to_prefetch")
                .where()
                .isNotNull("path_to_prefetch")
                .and()
                .eq(contentIdColumnName, contentId.getRowId())
                .prepare());
        try {
            return readPrefetchFiles(contentId, iterator, dao);
        } finally {
            iterator.closeQuietly();
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse<Attach, String> buildResponse(@NotNull Dao<Attach, String> dao) throws SQLException {
        List<MailMessageContentId> ids = loadContentIds();
        List<AttachmentHelper.AttachFileInfo> attaches = new ArrayList<>();
        for (MailMessageContentId contentId : ids) {
            collectAttaches(contentId, attaches);
        }
        // The cast to Object selects the constructor that takes a plain payload, since the list
        // holds AttachFileInfo rather than Attach.
        return new AsyncDbHandler.CommonResponse<>((Object) attaches);
    }
}
