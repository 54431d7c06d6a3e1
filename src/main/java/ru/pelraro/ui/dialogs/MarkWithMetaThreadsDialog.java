/*
 * Shows a confirmation dialog for a mark operation on items that include meta-threads. The
 * message, the editor factory and the MarkOperation are stored in the arguments. After a positive
 * answer it adds a MarkCompleteDialog with the same factory and operation. That dialog is aimed at
 * this dialog's target fragment with request code MARK_WITH_META_THREADS.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MarkWithMetaThreadsDialog extends RepeatingDialog {

    private static Bundle createArguments(String message, EditorFactory factory, MarkOperation operation) {
        Bundle bundle = RepeatingDialog.newBundleBuilder()
                .setTitle(R.string.mapp_mark_dialog_title)
                .setEditorFactory(factory).build();
        bundle.putString("extra_message", message);
        // The operation is stored as a Serializable and read back in getOperation by the same key.
        bundle.putSerializable("extra_operation", operation);
        return bundle;
    }

    private MarkOperation getOperation() {
        // The cast assumes the stored value is a MarkOperation; an absent key yields null.
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

    public static MarkWithMetaThreadsDialog newInstance(@NonNull String message, @NonNull EditorFactory editorFactory, MarkOperation operation) {
        MarkWithMetaThreadsDialog dialog = new MarkWithMetaThreadsDialog();
        dialog.setArguments(createArguments(message, editorFactory, operation));
        return dialog;
    }

    @Override
    protected String getMessage() {
        return getArguments().getString("extra_message");
    }

    @Override
    public boolean shouldSaveSetting() {
        return false;
    }

    @Override
    protected void afterPositiveAction() {
        // The operation read from the arguments goes on unchanged, so the completion dialog
        // performs exactly what the user confirmed.
        ResultReceiverDialog dialog = MarkCompleteDialog.newInstance(getEditorFactory(), getOperation());
        dialog.setTargetWithCode(getTargetFragment(), RequestCode.MARK_WITH_META_THREADS);
        getFragmentManager().beginTransaction().add(dialog, "MarkWithMetaThreadsComplete").commitAllowingStateLoss();
    }
}
