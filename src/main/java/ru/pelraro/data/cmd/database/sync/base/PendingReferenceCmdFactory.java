package ru.pelraro.data.cmd.database.sync.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Makes the commands over the records of local changes that wait to be sent.
 */
public final class PendingReferenceCmdFactory {

    private PendingReferenceCmdFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> InsertSyncReferenceInfoCommand<T> createInsertCommand(Context context, @NonNull T info) {
        return new InsertSyncReferenceInfoCommand<>(context, (Class<T>) info.getClass(), info);
    }
}
