/*
 * Applies a stored mark operation to messages through the editor factory it holds. newInstance
 * adds the serialized operation to the editor arguments, and startAction sends a MarkEvent through
 * the accessor component. When the event gets access, it builds an editor on the data manager,
 * registers itself as the completion callback and applies the operation. On completion the dialog
 * dismisses itself, and on cancellation it closes if it is still present.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;

public class MarkCompleteDialog extends EntityEditorCompleteDialog {

    private MarkOperation getOperation() {
        // Reads back the operation that newInstance put under "extra_operation".
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

    public static MarkCompleteDialog newInstance(@NonNull EditorFactory editorFactory, MarkOperation operation){
        MarkCompleteDialog instance = new MarkCompleteDialog();
        Bundle args = EntityEditorCompleteDialog.createEditorArguments(editorFactory);
        args.putSerializable("extra_operation", operation);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void startAction(){
        // The event holds the dialog as its owner, so the work can proceed through the accessor
        // component.
        getAccessorComponent().dispatchAccessEvent(new MarkEvent(this));
    }

    private static class MarkEvent extends FragmentAccessEvent<MarkCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -2750844330886274326L;

        protected MarkEvent(MarkCompleteDialog markCompleteDialog) {
            super(markCompleteDialog);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // getOwnerOrThrow and getDataManagerOrThrow raise AccessibilityException when the
            // owner or data manager cannot be reached.
            MarkCompleteDialog dialog = getOwnerOrThrow();
            dialog.getEditorFactory()
                    .edit(getDataManagerOrThrow())
                    .withCompleteCallback(this)
                    .mark(dialog.getOperation());
        }

        @Override
        protected @NonNull DataManager.OnCompleteListener getCallHandler( @NonNull MarkCompleteDialog dialog) {
            // dismissAllowingStateLoss is used because completion can arrive after the fragment's
            // state has been saved, where plain dismiss would throw; the event is then reported
            // complete.
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    dialog.dismissAllowingStateLoss();
                    MarkEvent.this.onEventComplete();
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // The owner may already be gone, so it is dismissed only if present; returning true
            // reports the cancellation as handled.
            MarkCompleteDialog dialog = getOwner();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }
    }

}
