/*
 * Fans one edit out over the editors added beforehand with addEditor; the list is read only when
 * an edit runs. editAll and build share the same steps: run this composite's checks once, then
 * give each editor the undo controller and any access callback, start its edit and tie its end to
 * a CompletionCounter sized to the editor count. The group Undoable also gets this composite's
 * undo listener. The list is never cleared, so a second edit goes to the same editors again.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UndoableGroup;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;

/**
 * One editor over several (letters, threads, meta threads, folders) chosen together. Each edit
 * runs the composite's access checks, then the same edit in every editor it holds, which submit
 * their commands through the data manager's undo controller; the answer is one Undoable over
 * theirs. The complete callback hears once, when every editor's edit has ended.
 */
public class CompositeEditor extends BaseEditor<CompositeEditor> {

    /**
     * Kept in the order added; each edit visits the editors in that order.
     */
    private final List<Editor<? extends Editor<?>>> editors = new ArrayList<>();

    public CompositeEditor(Context appContext, CommonDataManager dataManager) {
        super(appContext, dataManager);
    }

    public void addEditor(Editor<? extends Editor<?>> editor) {
        editors.add(editor);
    }

    private interface Edit {
        Undoable apply(Editor<? extends Editor<?>> editor) throws AccessibilityException;
    }

    /**
     * Runs right before each editor's edit so that its commands go to the shared undo controller.
     * When this composite has no access callback holder, the editor's own setting is left as it
     * is.
     */
    private void prepare(Editor<? extends Editor<?>> editor) {
        editor.withCommandSubmitter(getDataManager().getUndoController());
        if (getAccessCallBackHolder() != null) {
            editor.withAccessCallBack(getAccessCallBackHolder());
        }
    }

    /**
     * An AccessibilityException from one editor stops the loop there: editors before it have
     * already submitted their commands, and no group is returned.
     */
    private Undoable editAll(Edit edit) throws AccessibilityException {
        performChecks();
        UndoableGroup group = new UndoableGroup(getContext());
        // With no editors the counter starts at zero and no member ever reports, so the complete
        // callback is never called.
        CompletionCounter counter = new CompletionCounter(editors.size());
        for (Editor<? extends Editor<?>> editor : editors) {
            prepare(editor);
            Undoable undoable = edit.apply(editor);
            // The listener goes on each member rather than on the group so that every editor's end
            // is counted. For example, with three editors the callback fires on the third
            // onUndoPrepared or onUndoCancelled.
            undoable.addUndoPreparedListener(counter.newMemberListener());
            group.addUndoable(undoable);
        }
        // Only this composite's own listener goes on the group; members are counted separately
        // above.
        if (hasUndoListener() && getUndoListener() != null) {
            group.addUndoPreparedListener(getUndoListener());
        }
        return group;
    }

    @Override
    public Undoable moveToFolder(final long folderId) throws AccessibilityException {
        return editAll(new Edit() {
            @Override
            public Undoable apply(Editor<? extends Editor<?>> editor) throws AccessibilityException {
                return editor.moveToFolder(folderId);
            }
        });
    }

    @Override
    public Undoable mark(final MarkOperation operation) throws AccessibilityException {
        return editAll(new Edit() {
            @Override
            public Undoable apply(Editor<? extends Editor<?>> editor) throws AccessibilityException {
                return editor.mark(operation);
            }
        });
    }

    @Override
    public Undoable performOperationWithUndo() throws AccessibilityException {
        return editAll(new Edit() {
            @Override
            public Undoable apply(Editor<? extends Editor<?>> editor) throws AccessibilityException {
                return editor.performOperationWithUndo();
            }
        });
    }

    @Override
    public Undoable performOperation() throws AccessibilityException {
        return editAll(new Edit() {
            @Override
            public Undoable apply(Editor<? extends Editor<?>> editor) throws AccessibilityException {
                return editor.performOperation();
            }
        });
    }

    @Override
    public Undoable executeCommand() throws AccessibilityException {
        return editAll(new Edit() {
            @Override
            public Undoable apply(Editor<? extends Editor<?>> editor) throws AccessibilityException {
                return editor.executeCommand();
            }
        });
    }

    /**
     * The edit that answers no Undoable (unsubscribing): every editor hears of the end through
     * the complete callback given here.
     */
    @Override
    public CompositeEditor build() throws AccessibilityException {
        performChecks();
        // build answers no Undoable, so ends are counted through each editor's complete callback
        // instead of undo listeners.
        final CompletionCounter counter = new CompletionCounter(editors.size());
        for (Editor<? extends Editor<?>> editor : editors) {
            prepare(editor);
            editor.withCompleteCallback(new DataManager.Callback<DataManager.OnCompleteListener>() {
                @Override
                public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
                    counter.onMemberDone();
                }
            });
            editor.build();
        }
        return this;
    }

    /**
     * Counts the editors whose edit has ended (its undo prepared, or its command failed) and calls
     * the complete callback when the last one ends.
     */
    private class CompletionCounter {
        /**
         * Changed only inside the synchronized onMemberDone.
         */
        private int remaining;

        CompletionCounter(int members) {
            remaining = members;
        }

        @SuppressWarnings("unchecked")
        synchronized void onMemberDone() {
            remaining--;
            // Fires only when the count reaches exactly zero. With three members, the third call
            // drops it from 1 to 0 and fires; any later call leaves it below zero and does not
            // fire again.
            if (remaining == 0 && getCompleteCallback() != null) {
                getCompleteCallback().handle(CompletedNotifyCall.instance);
            }
        }

        UndoPreparedListener newMemberListener() {
            return new UndoPreparedListener() {
                // Makes a member count once, even if it hears both onUndoPrepared and
                // onUndoCancelled.
                private boolean done;

                private void onDone() {
                    if (!done) {
                        done = true;
                        onMemberDone();
                    }
                }

                @Override
                public void onUndoPrepared() {
                    onDone();
                }

                // Running the undo does not end the edit, so it is not counted.
                @Override
                public void onUndoRun(Context context) {
                }

                @Override
                public void onUndoCancelled() {
                    onDone();
                }
            };
        }
    }
}
