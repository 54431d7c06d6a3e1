/*
 * Thrown by SQLiteDatabase when a platform statement fails, carrying that failure's message and
 * the original exception as its cause.
 */
package org.sqlite.database.sqlite;

import org.sqlite.database.SQLException;

/**
 * An error while SQLite ran a statement.
 */
public class SQLiteException extends SQLException {

    public SQLiteException() {
    }

    public SQLiteException(String error) {
        super(error);
    }

    public SQLiteException(String error, Throwable cause) {
        super(error, cause);
    }
}
