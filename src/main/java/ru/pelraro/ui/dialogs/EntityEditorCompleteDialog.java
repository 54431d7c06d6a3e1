package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.uikit.dialog.ProgressDialog;

/**
 * Progress dialog over one edit of letters or threads (mark, move, spam): the editor factory that
 * names the edited items travels in the arguments, the subclass starts the edit once and dismisses
 * the dialog when the edit completes. The dialog can't be cancelled by the user.
 */
public abstract class EntityEditorCompleteDialog extends BaseCommandCompleteDialog {

    private static final String EXTRA_EDITOR_FACTORY = "editor_factory";

    public static Bundle createEditorArguments(@NonNull EditorFactory editorFactory) {
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_EDITOR_FACTORY, editorFactory);
        return args;
    }

    public EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable(EXTRA_EDITOR_FACTORY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base starts the command (the edit) on a fresh create only: a recreated dialog does
        // not start the edit again, the running edit's event finds the new owner when it completes.
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    protected void startCommand() {
        startAction();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.loading));
        return dialog.getDialog();
    }

    protected abstract void startAction();
}
