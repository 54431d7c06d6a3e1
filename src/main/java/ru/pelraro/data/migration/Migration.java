package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * One step of the mail database's schema, from one version to the next.
 */
public interface Migration {

    void migrate(SQLiteDatabase db) throws SQLException;
}
