/*
 * Counts an account's thread representations that have any change bit set. It filters on a nonzero
 * changes column and on thread ids taken from the subquery the base class builds for the login.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailThreadRepresentation;

public class CountLocalChangedThreadsDbCmd extends BaseThreadsDbCmd<CountLocalChangedThreadsDbCmd.Params> {

    @Override
    public AsyncDbHandler.CommonResponse<MailThreadRepresentation, Integer> buildResponse(Dao<MailThreadRepresentation, Integer> dao) throws SQLException {
        long count = dao.queryBuilder().where().ne("changes", 0)
                .and().in("mail_thread", buildAccountThreadQuery(getParams().login))
                .countOf();
        // The long count is narrowed to int for the response.
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }

    /**
     * The base constructor receives null for both arguments, and this constructor is protected, so
     * only subclasses or code in the same package can create the command.
     */
    protected CountLocalChangedThreadsDbCmd() {
        super(null, null);
    }

    public static class Params {
        private String login;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // equals and hashCode call methods on login directly, so they require a non-null
            // login.
            return login.equals(params.login);

        }

        @Override
        public int hashCode() {
            return login.hashCode();
        }
    }
}
