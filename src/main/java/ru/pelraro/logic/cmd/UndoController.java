package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The undo of the mail operations of the app: one per data manager, made on first use with the
 * application's context.
 */
public class UndoController {

    @NonNull
    private final Context context;

    public UndoController(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }
}
