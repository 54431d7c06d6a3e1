package ru.pelraro.data.migration;

import android.content.Context;

/**
 * A migration that also moves settings or accounts kept outside the database, and so needs the
 * application's context.
 */
public abstract class MigrationWithContext {

    private final Context context;

    public MigrationWithContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
