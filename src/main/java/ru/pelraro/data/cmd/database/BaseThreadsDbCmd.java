/*
 * Builds ORMLite query builders for commands that work on mail thread representations, with the
 * entity type fixed to MailThreadRepresentation and Integer ids. A subclass starts from
 * buildAccountThreadQuery, which yields the ids of one account's threads, and passes that builder
 * into the folder queries. The folder queries nest it as an IN subquery, so the database applies
 * the whole filter in one statement.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Base class for threads based database commands
 */
public abstract class BaseThreadsDbCmd<P> extends BaseThreadsAndMailsDbCmd<P, MailThreadRepresentation, Integer> {
    public BaseThreadsDbCmd(Context context, P params) {
        super(context, MailThreadRepresentation.class, params);
    }

    @Override
    protected QueryBuilder<MailThread, String> buildAccountThreadQuery(String login) throws SQLException {
        // The builder is returned without being run, so the caller can either execute it or nest
        // it inside another query.
        QueryBuilder<MailThread, String> builder = this.<Dao<MailThread, String>, MailThread>getDao(MailThread.class).queryBuilder();
        builder.selectColumns("id").where().eq("account", login);
        return builder;
    }

    /**
     * Selects only representation _id values, so the result can serve as an IN subquery. threadQuery
     * must select the id column alone, as buildAccountThreadQuery does.
     */
    protected QueryBuilder<MailThreadRepresentation, Integer> buildRepresentationsInFolder(
            long folderId, QueryBuilder<MailThread, String> threadQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> builder = this.<Dao<MailThreadRepresentation, Integer>, MailThreadRepresentation>getDao(MailThreadRepresentation.class).queryBuilder();
        builder.selectColumns("_id").where().eq("folder_id", folderId)
                .and().in("mail_thread", threadQuery);
        return builder;
    }

    /**
     * Wraps the id-only subquery in an outer query on the same table, so the caller gets whole
     * representation rows. For example, folder 7 yields every full representation whose _id is
     * among those in folder 7 that belong to one of the account's threads.
     */
    protected QueryBuilder<MailThreadRepresentation, Integer> buildFullRepresentationsInFolder(long folderId, QueryBuilder<MailThread, String> threadQuery) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> builder = this.<Dao<MailThreadRepresentation, Integer>, MailThreadRepresentation>getDao(MailThreadRepresentation.class).queryBuilder();
        builder.where().in("_id", buildRepresentationsInFolder(folderId, threadQuery));
        return builder;
    }

}
