/*
 * Base for editors: keeps the optional settings the with... calls set, namely undo listener, undo
 * flag, command submitter and completion callback, and submits commands through the submitter. It
 * extends ActionBuilderImpl, so editors can also chain access checks and get back the subclass
 * type.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Command;

abstract class BaseEditor<T extends BaseEditor<?>> extends ActionBuilderImpl<T> implements Editor<T> {
    @Nullable
    private EditorCommandSubmitter commandSubmitter;
    @Nullable
    private DataManager.Callback<DataManager.OnCompleteListener> completeCallback;
    private UndoPreparedListener undoListener;
    private boolean undoEnabled;
    /**
     * Set by withUndoPreparedListener even when the listener passed is null, so subclasses can
     * tell that the call happened.
     */
    private boolean hasUndoListenerSet;

    public BaseEditor(Context appContext, CommonDataManager dataManager) {
        super(appContext, dataManager);
    }

    @Override
    public T withSearchContext(boolean enabled) {
        // The same flag is read back through isUndoEnabled.
        undoEnabled = enabled;
        return thisImpl();
    }

    @Override
    public T withUndoPreparedListener(UndoPreparedListener undoListener) {
        this.undoListener = undoListener;
        hasUndoListenerSet = true;
        return thisImpl();
    }

    @Override
    public T withCommandSubmitter(EditorCommandSubmitter commandSubmitter) {
        this.commandSubmitter = commandSubmitter;
        return thisImpl();
    }

    @Override
    public T withCompleteCallback(DataManager.Callback<DataManager.OnCompleteListener> completeListener) {
        completeCallback = completeListener;
        return thisImpl();
    }

    @Nullable
    protected DataManager.Callback<DataManager.OnCompleteListener> getCompleteCallback() {
        return completeCallback;
    }

    public UndoPreparedListener getUndoListener() {
        return undoListener;
    }

    public boolean isUndoEnabled() {
        return undoEnabled;
    }

    protected boolean hasUndoListener() {
        return hasUndoListenerSet;
    }

    <V> Undoable submitUndoable(Command<?, ?> command, Class<V> clazz) throws AccessibilityException {
        // withCommandSubmitter must be called before any submit; otherwise this throws.
        if (commandSubmitter == null) {
            throw new RuntimeException("Cannot submit undoable command");
        }
        return commandSubmitter.submit(command, clazz);
    }
}
