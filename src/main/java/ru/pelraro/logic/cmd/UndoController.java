package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The undo of the mail operations of the app: one per data manager, made on first use with the
 * application's context. The editors submit their local edits through it; each submitted edit
 * runs at once and answers the Undoable that can take it back.
 */
public class UndoController implements EditorCommandSubmitter {

    @NonNull
    private final Context context;

    /** Hears which content an edit or its undo changed: the data manager. */
    @NonNull
    private final ResourceObservable content;

    public UndoController(@NonNull Context context, @NonNull ResourceObservable content) {
        this.context = context.getApplicationContext();
        this.content = content;
    }

    @Override
    public <T> Undoable submit(Command<?, ?> command, Class<T> listenerClass) {
        return new SubmittedUndoable<>(context, listenerClass, content).submit(command);
    }
}
