/*
 * Invisible completion dialog that runs one editor action and reports back. newInstance stores the
 * editor factory under "editor_factory", and startCommand dispatches an UnsubscribeMailEvent. Its
 * access builds the editor from the owner's factory with the event as completion callback. On
 * completion, the handler dismisses the dialog and returns RESULT_OK with the same factory in the
 * intent. Cancelling only dismisses.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "UnsubscribeCompleteDialog")
public class UnsubscribeCompleteDialog extends InvisibleCompleteDialog {
    private final static Log log = Log.getLog(UnsubscribeCompleteDialog.class);

    /**
     * Private, yet reachable from the nested event because it sits in the same outer class;
     * returns null if the argument was never set.
     */
    private EditorFactory getEditorFactory() {
        return ((EditorFactory) getArguments().getSerializable("editor_factory"));
    }

    public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory) {
        UnsubscribeCompleteDialog dialog = new UnsubscribeCompleteDialog();
        Bundle args = new Bundle();
        args.putSerializable("editor_factory", editorFactory);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void startCommand() {
        // The event is given the dialog rather than the factory, and reads the factory from its
        // owner when access runs.
        getAccessorComponent().dispatchAccessEvent(new UnsubscribeMailEvent(this));
    }

    private static class UnsubscribeMailEvent extends FragmentAccessEvent<UnsubscribeCompleteDialog, DataManager
            .OnCompleteListener> {

        private static final long serialVersionUID = -7140088876642732299L;

        protected UnsubscribeMailEvent(UnsubscribeCompleteDialog owner) {
            super(owner);
        }

        /**
         * The editor is only built here, with the event registered as its completion callback.
         * getOwnerOrThrow and getDataManagerOrThrow fail when the owner or the data manager is
         * missing.
         */
        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            ((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow()).withCompleteCallback(this).withAccessCallBack
                    (accessCallBackHolder)).build();
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final UnsubscribeCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    // The dialog is dismissed first, then the receiver gets back the same factory
                    // that was passed to newInstance.
                    dialog.dismissAllowingStateLoss();
                    dialog.sendResult(Activity.RESULT_OK, new Intent().putExtra("editor_factory", dialog.getEditorFactory()));
                }
            };
        }

        @Override
        public boolean onCancelled() {
            // dismissAllowingStateLoss does not throw when the cancellation arrives after the
            // activity has saved its state.
            DialogFragment dialogFragment = (DialogFragment) getOwner();
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
            return true;
        }

    }

}
