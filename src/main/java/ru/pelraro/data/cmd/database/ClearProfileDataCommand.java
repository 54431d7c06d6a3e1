/*
 * Deletes every row a mail account owns across the local tables, keyed by its login, and reports
 * the total number of rows removed. buildResponse first reads the account's message ids, because
 * attachments and message contents are deleted by those ids. It then runs one DELETE per table in
 * a fixed order: attachments, contents, messages, folders, thread representations, threads, push
 * filter actions, push filters and aliases. Messages and threads also have their entity references
 * cleared through the reference repository before their rows are deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterActionEntity;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.util.ReferenceRepoFactory;

public class ClearProfileDataCommand extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {

    /**
     * This repository is created from this command's data source, so reference cleanup uses the
     * same database as the DAO deletes.
     */
    private final MailEntityReferenceRepository referenceRepository;

    public ClearProfileDataCommand(Context context, MailboxProfile profile, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailboxProfile.class, profile);
        // getDataSource is called from the constructor, after super has run, so the base command
        // is already set up with this profile.
        referenceRepository = referenceRepoFactory.create(getDataSource());
    }

    private int deleteAliases() throws SQLException {
        DeleteBuilder<Alias, Integer> alias = this.<Dao<Alias, Integer>, Alias>getDao(Alias.class).deleteBuilder();
        alias.where().eq("account", getParams().getLogin());
        return alias.delete();
    }

    private int deleteAttaches(List<String> messageIds) throws SQLException {
        DeleteBuilder<Attach, Integer> attaches = this.<Dao<Attach, Integer>, Attach>getDao(Attach.class).deleteBuilder();
        // Attachments are matched by their message content id against the message ids read
        // beforehand, and also by account.
        attaches.where().in("mMessageContent_id", messageIds)
                .and().eq("account", getParams().getLogin());
        return attaches.delete();
    }

    private int deleteFolders() throws SQLException {
        DeleteBuilder<MailBoxFolder, Integer> folders = this.<Dao<MailBoxFolder, Integer>, MailBoxFolder>getDao(MailBoxFolder.class).deleteBuilder();
        folders.where().eq("account", getParams().getLogin());
        return folders.delete();
    }

    private int deleteMessageContents(List<String> messageIds) throws SQLException {
        DeleteBuilder<MailMessageContent, String> messageContents = this.<Dao<MailMessageContent, String>, MailMessageContent>getDao(MailMessageContent.class).deleteBuilder();
        messageContents.where().in("id", messageIds)
                .and().eq("account", getParams().getLogin());
        return messageContents.delete();
    }

    private int deleteMessages() throws SQLException {
        // References of type MESSAGE for this login are removed before the message rows
        // themselves.
        referenceRepository.deleteByType(MailEntityType.MESSAGE, getParams().getLogin());
        DeleteBuilder<MailMessage, String> mailMessages = this.<Dao<MailMessage, String>, MailMessage>getDao(MailMessage.class).deleteBuilder();
        mailMessages.where().eq("account", getParams().getLogin());
        return mailMessages.delete();
    }

    private int deletePushFilterActions() throws SQLException {
        QueryBuilder<PushFilterEntity, String> filtersQueryBuilder = this.<Dao<PushFilterEntity, String>, PushFilterEntity>getDao(PushFilterEntity.class).queryBuilder();
        filtersQueryBuilder.where().eq("account", getParams().getLogin());
        // Filter ids are read first because action rows are matched here only by item_id, not by
        // account. For this reason the method must run before deletePushFilters removes the filter
        // rows.
        Collection<Long> filtersIds = CollectionUtils.collect(filtersQueryBuilder.query(),
                FilterAccessor.CONVERTER_FILTERS_TO_ID);
        DeleteBuilder<PushFilterActionEntity, String> filterActions = this.<Dao<PushFilterActionEntity, String>, PushFilterActionEntity>getDao(PushFilterActionEntity.class).deleteBuilder();
        filterActions.where().in("item_id", filtersIds);
        return filterActions.delete();
    }

    private int deletePushFilters() throws SQLException {
        DeleteBuilder<PushFilterEntity, String> filters = this.<Dao<PushFilterEntity, String>, PushFilterEntity>getDao(PushFilterEntity.class).deleteBuilder();
        filters.where().eq("account", getParams().getLogin());
        return filters.delete();
    }

    /**
     * Deletes the representations of this account's threads with an EXISTS subquery. The subquery
     * finds a thread row of this login whose id equals the representation's mail_thread column.
     * The method must run before deleteThreads, which removes the thread rows the subquery looks
     * up.
     */
    private int deleteThreadRepresentations() throws SQLException {
        DeleteBuilder<MailThreadRepresentation, Integer> threadRepresentationsDeleteBuilder = this.<Dao<MailThreadRepresentation, Integer>, MailThreadRepresentation>getDao(MailThreadRepresentation.class).deleteBuilder();
        QueryBuilder<MailThread, Integer> threadQueryBuilder = this.<Dao<MailThread, Integer>, MailThread>getDao(MailThread.class).queryBuilder();
        // correlated subquery: representations whose thread belongs to this account
        threadQueryBuilder.where().eq("account", getParams().getLogin())
                .and().raw(String.format("%s = %s.%s",
                "id",
                "mail_thread_representation",
                "mail_thread"));
        threadRepresentationsDeleteBuilder.where().exists(threadQueryBuilder);
        return threadRepresentationsDeleteBuilder.delete();
    }

    private int deleteThreads() throws SQLException {
        // Thread references for this login are cleared before the thread rows.
        referenceRepository.deleteByType(MailEntityType.THREAD, getParams().getLogin());
        DeleteBuilder<MailThread, Integer> threadDeleteBuilder = this.<Dao<MailThread, Integer>, MailThread>getDao(MailThread.class).deleteBuilder();
        threadDeleteBuilder.where().eq("account", getParams().getLogin());
        return threadDeleteBuilder.delete();
    }

    /**
     * Selects only the id column and reads it as raw strings, so no full message objects are
     * built. Each result row holds that one column, which is read at index 0.
     */
    List<String> getMessageIds() throws SQLException {
        Dao<MailMessage, String> mailMessagesDao = getDao(MailMessage.class);
        List<String> messageIds = new ArrayList<>();
        QueryBuilder<MailMessage, String> messagesArgs = mailMessagesDao.queryBuilder();
        messagesArgs.selectColumns("id").where().eq("account", getParams().getLogin());
        List<String[]> res = mailMessagesDao.queryRaw(messagesArgs.prepareStatementString()).getResults();
        for (String[] re : res) {
            messageIds.add(re[0]);
        }
        return messageIds;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> buildResponse(Dao<MailboxProfile, String> dao) throws SQLException {
        // The ids are gathered before deleteMessages runs, because once the messages are gone the
        // attachments and contents could no longer be found through them.
        List<String> messageIds = getMessageIds();

        int res = 0;
        res += deleteAttaches(messageIds);
        res += deleteMessageContents(messageIds);
        res += deleteMessages();
        res += deleteFolders();
        // Representations are deleted before threads because their delete looks up thread rows.
        res += deleteThreadRepresentations();
        res += deleteThreads();
        // Actions are deleted before filters because their ids are read from the filter rows.
        res += deletePushFilterActions();
        res += deletePushFilters();
        res += deleteAliases();

        // The total is the sum of rows removed by all nine deletes; removals made through the
        // reference repository are not counted.
        return new AsyncDbHandler.CommonResponse<>(res);
    }

}
