package ru.pelraro.logic.content.impl;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.DefaultMoveCompleteDialogFactory;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * An edit of letters (move, archive, spam) that offers an undo: execute adds the dialog that
 * carries it out to the fragment manager. The dialog reports to the target fragment when one is
 * set, else to the hosting activity under the request code.
 */
public abstract class UndoableOperation {

    /**
     * Told when the operation cannot start because the fragment manager is already destroyed.
     */
    public interface Callback {
        void onCancelled();
    }

    private final EditorFactory editorFactory;
    private final UndoStringProvider undoStringProvider;
    private final UndoPreparedListener undoListener;
    private final RequestCode requestCode;
    private final FragmentManager fragmentManager;
    private final Fragment targetFragment;
    private final RequestCode targetRequestCode;
    private final Callback callback;
    private final MoveCompleteDialogAbstractFactory dialogCompleteFactory;

    protected UndoableOperation(Builder builder) {
        editorFactory = builder.editorFactory;
        undoStringProvider = builder.undoStringProvider;
        undoListener = builder.undoListener;
        requestCode = builder.requestCode;
        fragmentManager = builder.fragmentManager;
        targetFragment = builder.targetFragment;
        targetRequestCode = builder.targetRequestCode;
        callback = builder.callback;
        dialogCompleteFactory = builder.dialogCompleteFactory;
    }

    protected EditorFactory getEditorFactory() {
        return editorFactory;
    }

    protected UndoStringProvider getUndoStringProvider() {
        return undoStringProvider;
    }

    protected UndoPreparedListener getUndoListener() {
        return undoListener;
    }

    /**
     * Makes the dialog of a move (the plain move dialog unless the builder got another factory).
     */
    protected MoveCompleteDialogAbstractFactory getDialogCompleteFactory() {
        return dialogCompleteFactory;
    }

    protected abstract ResultReceiverDialog createDialog();

    /**
     * The tag the dialog is added under; the screens dismiss the dialogs by these tags.
     */
    protected abstract String getTag();

    public void execute() {
        if (fragmentManager.isDestroyed()) {
            if (callback != null) {
                callback.onCancelled();
            }
            return;
        }
        ResultReceiverDialog dialog = createDialog();
        if (requestCode != null) {
            dialog.setRequestCode(requestCode);
        }
        if (targetFragment != null) {
            dialog.setTargetWithCode(targetFragment, targetRequestCode);
        }
        // commitAllowingStateLoss: an action started after the state was saved still runs, the
        // dialog may be lost on restore.
        fragmentManager.beginTransaction().add(dialog, getTag()).commitAllowingStateLoss();
    }

    public abstract static class Builder {
        private EditorFactory editorFactory;
        private UndoStringProvider undoStringProvider;
        private UndoPreparedListener undoListener;
        private RequestCode requestCode;
        private FragmentManager fragmentManager;
        private Fragment targetFragment;
        private RequestCode targetRequestCode;
        private Callback callback;
        private MoveCompleteDialogAbstractFactory dialogCompleteFactory = new DefaultMoveCompleteDialogFactory();

        public Builder setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return this;
        }

        public Builder setUndoStringProvider(UndoStringProvider undoStringProvider) {
            this.undoStringProvider = undoStringProvider;
            return this;
        }

        public Builder setUndoListener(UndoPreparedListener undoListener) {
            this.undoListener = undoListener;
            return this;
        }

        public Builder setRequestCode(RequestCode requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setTargetFragment(Fragment targetFragment, RequestCode requestCode) {
            this.targetFragment = targetFragment;
            this.targetRequestCode = requestCode;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDialogCompleteFactory(MoveCompleteDialogAbstractFactory dialogCompleteFactory) {
            this.dialogCompleteFactory = dialogCompleteFactory;
            return this;
        }

        public abstract UndoableOperation build();
    }
}
