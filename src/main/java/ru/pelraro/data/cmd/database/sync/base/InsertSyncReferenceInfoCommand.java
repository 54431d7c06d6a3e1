package ru.pelraro.data.cmd.database.sync.base;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;

/**
 * Stores the record of a local change that waits to be sent (the row a pending sync action points
 * at). The response holds the stored record, with its generated id, and the rows written.
 */
public class InsertSyncReferenceInfoCommand<T> extends DatabaseCommandBase<T, T, Integer> {

    public InsertSyncReferenceInfoCommand(Context context, Class<T> infoClass, T info) {
        super(context, infoClass, info);
    }

    @Override
    public AsyncDbHandler.CommonResponse<T, Integer> buildResponse(@NonNull Dao<T, Integer> dao) throws SQLException {
        T info = getParams();
        int created = dao.create(info);
        return new AsyncDbHandler.CommonResponse<>(info, created);
    }
}
