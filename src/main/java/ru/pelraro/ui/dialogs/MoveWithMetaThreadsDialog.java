/*
 * Shows a confirmation dialog for moving items that include meta-threads to a folder. The message,
 * the folder id and the editor factory are kept in the arguments. After a positive answer it adds
 * a MoveToFolderCompleteDialog to do the move. That dialog is aimed at this dialog's target
 * fragment with request code MOVE_WITH_META_THREADS.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MoveWithMetaThreadsDialog extends RepeatingDialog {

    private static Bundle createArguments(String message, EditorFactory factory, long folderId) {
        Bundle bundle = RepeatingDialog.newBundleBuilder()
                .setTitle(R.string.mapp_move_dialog_title)
                .setFolderId(folderId)
                .setEditorFactory(factory).build();
        bundle.putString("extra_message", message);
        return bundle;
    }

    public static MoveWithMetaThreadsDialog newInstance(@NonNull String message, @NonNull EditorFactory editorFactory, long folderId) {
        MoveWithMetaThreadsDialog dialog = new MoveWithMetaThreadsDialog();
        dialog.setArguments(createArguments(message, editorFactory, folderId));
        return dialog;
    }

    @Override
    protected String getMessage() {
        return getArguments().getString("extra_message");
    }

    private long getFolderId() {
        // This reads "folder_id" from the arguments; getLong gives 0 if nothing was stored under
        // that key.
        return getArguments().getLong("folder_id");
    }

    @Override
    public boolean shouldSaveSetting() {
        return false;
    }

    @Override
    protected void afterPositiveAction() {
        // The folder id goes to the completion dialog, which stores it again under its own key.
        ResultReceiverDialog dialog = MoveToFolderCompleteDialog.newInstance(getEditorFactory(), getFolderId());
        dialog.setTargetWithCode(getTargetFragment(), RequestCode.MOVE_WITH_META_THREADS);
        getFragmentManager().beginTransaction().add(dialog, "MoveWithMetaThreadsComplete").commitAllowingStateLoss();
    }
}
