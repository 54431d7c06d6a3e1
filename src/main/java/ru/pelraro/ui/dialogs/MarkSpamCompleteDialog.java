/*
 * Shows the finishing step of marking items as spam. Starting the dialog sends a MarkSpamEvent,
 * which builds an Editor from the dialog's editor factory and the data manager, then runs its
 * command. When the command completes, the listener plays the spam sound, dismisses the dialog and
 * sends RESULT_OK. The result intent carries the same editor factory. If the event is cancelled,
 * the owning dialog is dismissed, but only if it is still there.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamCompleteDialog extends EntityEditorCompleteDialog {

    /**
     * Create instance of mark spam dialog using original editor factory
     *
     * @param editorFactory - original editor factory
     * @return newly created instance
     */
    static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory) {
        // The factory is kept in the arguments bundle rather than in a field, so it survives
        // fragment re-creation.
        BaseCommandCompleteDialog dialog = new MarkSpamCompleteDialog();
        dialog.setArguments(EntityEditorCompleteDialog.createEditorArguments(editorFactory));
        return dialog;
    }

    private void playSpamSound() {
        SoundService.getInstance(getContext()).play(Sounds.spamSound());
    }

    /**
     * The event holds this dialog as its owner and reaches it through getOwner or getOwnerOrThrow.
     */
    @Override
    protected void startAction() {
        //noinspection unchecked
        getAccessorComponent().dispatchAccessEvent(new MarkSpamEvent(this));
    }

    private static class MarkSpamEvent extends FragmentAccessEvent<MarkSpamCompleteDialog, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = 5286813588533230142L;

        MarkSpamEvent(MarkSpamCompleteDialog attachedObject) {
            super(attachedObject);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            //noinspection unchecked
            Editor editor = (Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow()).withCompleteCallback(this).withAccessCallBack(holder);
            // The event is registered as the completion callback, so the listener from
            // getCallHandler is where the dialog finishes.
            editor.executeCommand();
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkSpamCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    dialog.playSpamSound();
                    // The intent is built first, before the dialog is dismissed and the event
                    // detaches from its owner.
                    Intent result = getResultIntent();
                    dialog.dismissAllowingStateLoss();
                    onDetach();
                    dialog.sendResult(Activity.RESULT_OK, result);
                }
            };
        }

        protected Intent getResultIntent() {
            Intent result = new Intent();
            // The result carries the editor factory under "editor_factory", so the receiver can
            // tell which items were marked.
            result.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
            return result;
        }

        @Override
        public boolean onCancelled() {
            // getOwner may return null here, unlike getOwnerOrThrow, so a missing owner is skipped
            // and the method still returns true.
            DialogFragment parentRf = getOwner();
            if (parentRf != null) {
                parentRf.dismissAllowingStateLoss();
            }
            return true;
        }

    }
}
