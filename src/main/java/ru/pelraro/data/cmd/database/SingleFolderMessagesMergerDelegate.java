package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MessageLabel;

/**
 * Merges a chunk of one folder's messages of an account into the database. Every message that is
 * really inserted or changed is reported to onItemInserted / onItemChanged, and at the end of each
 * merge the processed messages go to onItemsMerged, for subclasses that follow the changes.
 */
public class SingleFolderMessagesMergerDelegate extends MailsMergerDelegate {

    private final Long folderId;
    private final List<MailMessage> processedItems = new ArrayList<>();

    public SingleFolderMessagesMergerDelegate(Dao<MailMessage, Integer> messageDao, Dao<MailMessageContent, Integer> contentDao,
            Dao<MailThreadRepresentation, Integer> representationDao, Dao<MailThread, Integer> threadDao,
            Dao<MessageLabel, Integer> labelDao, String login, Long folderId, @Nullable String reverseId,
            @Nullable String directedId) {
        super(messageDao, contentDao, representationDao, threadDao, labelDao, login, reverseId, directedId);
        this.folderId = folderId;
    }

    @NonNull
    @Override
    Where<MailMessage, Integer> createSelection() throws SQLException {
        return getFolderCondition();
    }

    /** The messages of this folder. */
    protected Where<MailMessage, Integer> getFolderCondition() throws SQLException {
        return getMessageDao().queryBuilder().where().eq(MailMessage.COL_NAME_FOLDER_ID, folderId);
    }

    protected Dao<MailMessage, Integer> getMessageDao() {
        return getDao();
    }

    public String getAccount() {
        return getAccountName();
    }

    @Override
    public void onMergeStarted() {
        super.onMergeStarted();
        processedItems.clear();
    }

    @Override
    public void insertItem(MailMessage element, int index) {
        int inserted = insertedCount;
        super.insertItem(element, index);
        if (insertedCount != inserted) {
            onItemInserted(element, index);
        }
    }

    @Override
    public void updateItem(MailMessage upper, MailMessage other, int position) {
        int changed = changedCount;
        super.updateItem(upper, other, position);
        if (changedCount != changed) {
            onItemChanged(other, upper, position);
        }
    }

    @Override
    public void onMergeCompleted() {
        super.onMergeCompleted();
        onItemsMerged(new ArrayList<>(processedItems));
    }

    /** A message of the chunk was stored as new at this position of the chunk. */
    public void onItemInserted(MailMessage item, int position) {
        processedItems.add(item);
    }

    /** A stored message took the chunk's version at this position. */
    public void onItemChanged(MailMessage oldItem, MailMessage newItem, int position) {
        processedItems.add(newItem);
    }

    /** The merge of a chunk ended; the messages it inserted or changed, in merge order. */
    public void onItemsMerged(List<MailMessage> processedItems) {
    }

    /** Forgets the counts and processed messages of earlier merges. */
    public void reset() {
        insertedCount = 0;
        changedCount = 0;
        removedCount = 0;
        processedItems.clear();
    }
}
