/*
 * Empties the undo operations table with one raw DELETE that has no WHERE clause, so the command
 * takes no params (null) and returns the deleted row count that executeRaw reports.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.UndoOperation;

public class ClearUndoOperations extends DatabaseCommandBase<Void, UndoOperation, Integer> {

    public ClearUndoOperations(Context context) {
        super(context, UndoOperation.class, null);
    }

    @Override
    public AsyncDbHandler.CommonResponse<UndoOperation, Integer> buildResponse(@NonNull Dao<UndoOperation, Integer> dao) throws SQLException {
        int deleted = dao.executeRaw("DELETE FROM `undo_operations`;");
        return new AsyncDbHandler.CommonResponse<>(deleted);
    }
}
