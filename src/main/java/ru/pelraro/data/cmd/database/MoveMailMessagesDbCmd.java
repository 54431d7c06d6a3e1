package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Moves letters to another folder in the local database: each letter gets the new folder and the
 * bit of its local changes mask that tells the sync what to send (a move, a spam or no-spam mark,
 * an unsubscription), its folder reference follows it, and the counters of both folders change.
 * The letters and folders as they were are kept for undo.
 */
@LogConfig(logLevel = Level.V, logTag = "MoveMailMessagesDbCmd")
public class MoveMailMessagesDbCmd extends UpdateMailMessageBase<MoveMailMessagesDbCmd.Params> {

    private static final Log LOG = Log.getLog(MoveMailMessagesDbCmd.class);

    /** The bit of the local changes mask that marks a letter moved. */
    private static final int MOVE_BIT_INDEX = 4;

    private final ReferenceRepoFactory referenceRepoFactory;

    public static class Params extends ServerCommandBaseParams {
        final String[] mails;
        final long folderId;
        final int changeBitIndex;

        public Params(@NotNull String[] mails, long folderId, int changeBitIndex,
                      @NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            this.mails = Arrays.copyOf(mails, mails.length);
            this.folderId = folderId;
            this.changeBitIndex = changeBitIndex;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return folderId == params.folderId && changeBitIndex == params.changeBitIndex
                    && Arrays.equals(mails, params.mails);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + Long.hashCode(folderId);
            result = 31 * result + changeBitIndex;
            result = 31 * result + Arrays.hashCode(mails);
            return result;
        }
    }

    public MoveMailMessagesDbCmd(Context context, Params params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, params);
        this.referenceRepoFactory = referenceRepoFactory;
    }

    @Override
    protected CountersChangesDigest buildCountersDigest(Dao<MailMessage, Integer> mailsDao) throws SQLException {
        CountersChangesDigest digest = new CountersChangesDigest();
        QueryBuilder<MailMessage, Integer> mailQuery = mailsDao.queryBuilder();
        // Letters already in the destination are left alone, so a repeated move changes nothing.
        mailQuery.where()
                .in("_id", (Object[]) getParams().mails)
                .and().eq("account", getParams().getLogin())
                .and().ne("mFolder", getParams().folderId);
        List<MailMessage> mails = mailQuery.query();
        if (mails.isEmpty()) {
            return digest;
        }
        // An undo moves the letters back from the destination: they come back with the move bit.
        for (MailMessage mail : mails) {
            int changes = mail.getLocalChangesBitmask();
            mail.setLocalChangesBitmask(changes | (1 << MOVE_BIT_INDEX));
            mailsDao.update(mail);
            mail.setLocalChangesBitmask(changes);
        }
        saveUndoInfo("mail_message", MailMessage.class, mailQuery);
        // The folders' references to the letters come back with an undo too.
        Dao<MailEntityReference, Object> referenceDao = getDao(MailEntityReference.class);
        QueryBuilder<MailEntityReference, Object> referenceQuery = referenceDao.queryBuilder();
        referenceQuery.where().eq("account", getParams().getLogin()).and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().eq("entity_type", MailEntityType.MESSAGE).and().in("entity_id", (Object[]) getParams().mails);
        saveUndoInfo("mail_entity_reference", MailEntityReference.class, referenceQuery);
        MailEntityReferenceRepository references = referenceRepoFactory.create(getDataSource());
        for (MailMessage mail : mails) {
            digest.registerMove(mail.getMailThreadId(), mail.getFolderId(), getParams().folderId,
                    mail.isUnread(), mail.isFlagged());
            references.deleteForMessage(mail);
            mail.setFolderId(getParams().folderId);
            mail.setLocalChangesBitmask(mail.getLocalChangesBitmask() | (1 << getParams().changeBitIndex));
            mailsDao.update(mail);
            references.saveForMessage(mail);
        }
        // The folders' counters are written after this by the base command: keep them for undo.
        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> folderQuery = folderDao.queryBuilder();
        folderQuery.where().in("_id", digest.getFolderIds()).and().eq("account", getParams().getLogin());
        saveUndoInfo("folder", MailBoxFolder.class, folderQuery);
        LOG.d("moved " + mails.size() + " letters to folder " + getParams().folderId);
        return digest;
    }
}
