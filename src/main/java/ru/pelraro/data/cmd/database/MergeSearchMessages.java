/*
 * Merges the mail messages that belong to a mailbox search. createDelegate gathers the
 * representation, thread and label DAOs and builds a MergerDelegate. The delegate's selection
 * comes from the search object, turned into SQL by SqlSearchQueryBuilder. For each matched message
 * it fills an empty stored snippet, runs the base update, then attaches the search to the stored
 * message and refreshes the DAO's object cache so later reads see it.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.cmd.SqlSearchQueryBuilder;
import ru.pelraro.logic.content.ContentMerger;

public class MergeSearchMessages extends MergeMailItems<MailboxSearch> {

    public MergeSearchMessages(Context context, MergeMailItems.Params<MailboxSearch> params) {
        super(context, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate<String, MailMessage> createDelegate(Dao<MailMessage, Integer> dao) {
        Dao<MailThreadRepresentation, Integer> representationDao = getDao(MailThreadRepresentation.class);
        Dao<MailThread, Integer> threadDao = getDao(MailThread.class);
        Dao<MessageLabel, Integer> labelDao = getDao(MessageLabel.class);
        // The label DAO goes into the slot the delegate constructor calls metaThreadDao; the
        // container id from params is the MailboxSearch.
        return new MergerDelegate(dao, getContentDao(),
                representationDao, threadDao, labelDao, getParams().getAccount(), getParams().getContainerId());
    }

    static class MergerDelegate extends MailsMergerDelegate {
        /**
         * Read on every createSelection call, so the selection always reflects this search.
         */
        private MailboxSearch search;

        public MergerDelegate(Dao<MailMessage, Integer> dao, Dao<MailMessageContent, Integer> contentDao,
                              Dao<MailThreadRepresentation, Integer> threadRepresentationDao,
                              Dao<MailThread, Integer> threadDao,
                              Dao<MessageLabel, Integer> metaThreadDao,
                              String accountName, MailboxSearch search) {

            super(dao, contentDao, threadRepresentationDao, threadDao, metaThreadDao,
                    accountName, null, null);
            this.search = search;
        }

        @NotNull
        @Override
        Where<MailMessage, Integer> createSelection() throws SQLException {
            // The search visits an SqlSearchQueryBuilder built over the message and label DAOs;
            // only the resulting Where is used, and createQuery inserts its statement as raw SQL.
            return search.acceptVisitor(new SqlSearchQueryBuilder(getDao(), getLabelDao())).getWhere();
        }

        @Override
        public void updateItem(MailMessage toMerge, MailMessage inDb, int index) {
            // At this step a stored snippet that is already set is never replaced, and an empty
            // incoming snippet never clears it.
            if (TextUtils.isEmpty(inDb.getSnippet()) && !TextUtils.isEmpty(toMerge.getSnippet())) {
                inDb.setSnippet(toMerge.getSnippet());
            }
            super.updateItem(toMerge, inDb, index);
            // The base copies the fresh item onto the stored row, which keeps its generated id.
            afterMerge(toMerge, inDb, index);
        }

        @Override
        protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> queryBuilder,
                MailMessage idFrom, MailMessage idTo, List<MailMessage> chunk) throws SQLException {
            // Chained clauses group left to right, so in() is OR-ed with the search and range
            // conjunction and the account applies to both: the account's chunk messages are
            // selected even outside the search. idFrom is the upper _id bound and idTo the lower.
            return queryBuilder.orderBy("_id", false)
                    .where().raw(createSelection().getStatement())
                    .and().le("_id", idFrom.getId())
                    .and().ge("_id", idTo.getId())
                    .or().in("_id", MailMessage.extractIds(chunk))
                    .and().eq("account", getAccountName())
                    .prepare();
        }

        /**
         * Does nothing when the incoming message has no search. Otherwise the stored message takes
         * the search and is pushed into the object cache under its generated id. The cast requires
         * the DAO to have an UpdatableObjectsCache set as its object cache.
         */
        private void afterMerge(MailMessage outdated, MailMessage actual, int position) {
            if (outdated.getMailboxSearch() != null) {
                actual.setMailboxSearch(outdated.getMailboxSearch());
                ((UpdatableObjectsCache) getDao().getObjectCache())
                        .update(MailMessage.class, new CacheObjectHolder<>(actual.getGeneratedId(), actual));
            }
        }
    }

}
