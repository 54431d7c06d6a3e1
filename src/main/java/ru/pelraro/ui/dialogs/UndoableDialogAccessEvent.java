/*
 * A serializable access event, owned by a dialog fragment, that runs an undoable action and then
 * passes an undo offer on. access stores the Undoable produced by the subclass's
 * getUndoableAction. The data layer's completion reaches handle, which calls through a listener
 * built by getCallHandler. onComplete packs the editor factory, source and target folders and a
 * registry key for this event into a result intent, then dismisses the dialog, detaches and sends
 * the result. The event is itself an UndoPreparedListener: when the undo is prepared it either
 * keeps the offer for the next owner or delivers it now, and cancelling tells the owner the undo
 * is over.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableDialogAccessEvent<T extends DialogFragment & AccessorComponentProvider & AccessibilityErrorDelegateProvider>
        extends TransitionAccessEvent<T, UndoListener, DataManager.OnCompleteListener>
        implements UndoPreparedListener {

    private static final long serialVersionUID = 2405211726753899154L;

    private final String mMessage;
    private final Sound mSound;
    private final UndoPreparedListener mExtraListener;
    /**
     * Transient, so it is lost when the event is serialized and restored; only access sets it
     * again.
     */
    private transient Undoable undoable;

    /**
     * Lets code outside the class trigger the private completeWithFragment. The raw type and the
     * cast inside require the fragment to really be of the event's owner type.
     */
    public static void completeEvent(UndoableDialogAccessEvent undoableDialogAccessEvent, DialogFragment owner) {
        undoableDialogAccessEvent.completeWithFragment(owner);
    }

    protected UndoableDialogAccessEvent(T owner, String message, UndoPreparedListener extraListener) {
        // This form passes a null sound.
        this(owner, message, null, extraListener);
    }

    protected UndoableDialogAccessEvent(T owner, String message, Sound sound, UndoPreparedListener extraListener) {
        super(owner);
        mMessage = message;
        mSound = sound;
        mExtraListener = extraListener;
    }

    private void completeWithFragment(DialogFragment fragment) {
        onComplete((T) fragment);
    }

    @Override
    public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
        // The Undoable is kept for onUndoPrepared, which wraps it in the offer.
        undoable = getUndoableAction(accessCallBackHolder);
    }

    @NonNull
    @Override
    protected DataManager.OnCompleteListener getCallHandler(@NonNull final T dialog) {
        return new UndoableDialogCompleteListener(this, dialog);
    }

    @Override
    public UndoListener getFragmentAsInterface(Fragment fragment) {
        return (UndoListener) fragment;
    }

    protected Intent getResultIntent() {
        Intent intent = new Intent();
        // Both casts require the owner to be an UndoableCompleteDialog, and getOwnerOrThrow fails
        // once the owner is gone. The target folder is the dialog's "folder_id" argument.
        EditorFactory editorFactory = ((UndoableCompleteDialog) getOwnerOrThrow()).getEditorFactory();
        intent.putExtra("editor_factory", editorFactory);
        intent.putExtra("extra_folder_from", editorFactory.getFolders());
        intent.putExtra("extra_folder_to", ((UndoableCompleteDialog) getOwnerOrThrow()).getFolderId());
        return intent;
    }

    protected List<UndoPreparedListener> getUndoListeners() {
        // The event is always in the list, so its own prepared and cancelled callbacks are
        // reached; the extra listener is added only when one was given. This gives two entries or
        // one.
        if (mExtraListener != null) {
            return Arrays.asList((UndoPreparedListener)this, mExtraListener);
        } else {
            return Collections.<UndoPreparedListener>singletonList(this);
        }
    }

    abstract Undoable getUndoableAction(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException;

    @Override
    public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
        DialogFragment dialog = (DialogFragment) getOwner();
        // A completion that arrives after the owner is gone is dropped, and the handler is never
        // built.
        if (dialog != null) {
            call.call(getCallHandler((T) dialog));
        }
    }

    @Override
    public boolean onCancelled() {
        DialogFragment dialogFragment = (DialogFragment) getOwner();
        if (dialogFragment != null) {
            // dismissAllowingStateLoss does not throw when the cancellation arrives after the
            // activity has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
        return true;
    }

    protected void onComplete(@NonNull final T dialog) {
        Intent data = getResultIntent();
        Context context = dialog.getContext();
        if (context != null) {
            // The event registers itself in a context-scoped registry, and the returned integer
            // key goes into the result as a string so the receiver can look this event up again.
            // Without a context, no key is added.
            data.putExtra("extra_undo", String.valueOf(DetachableRegistryImpl.from(context).register(this).intValue()));
        }
        dialog.dismissAllowingStateLoss();
        onDetach();
        // The result is sent only if the dialog implements ResultReceiverDialog; otherwise the
        // intent built above is dropped.
        if (dialog instanceof ResultReceiverDialog) {
            ((ResultReceiverDialog) dialog).sendResult(Activity.RESULT_OK, data);
        }
    }

    @Override
    public void onUndoRun(@NonNull Context context) {

    }

    @Override
    public final void onUndoCancelled() {
        // Cancelling queues a call to the owner's onUndoCompleted and then ends the event. The
        // method is final, so subclasses cannot change this order.
        handleAction(new UndoCancelledPending());
        onEventComplete();
    }

    @Override
    public final void onUndoPrepared() {
        // undoable is null if access has not run since the event was restored. The dialog shows no
        // offer itself: while it still holds the event, the offer waits for the screen that its
        // result reaches (onAttach).
        UndoReadyPending offer = new UndoReadyPending(undoable, mMessage, mSound);
        if (getOwner() instanceof UndoableCompleteDialog) {
            keepForNextOwner(offer);
        } else {
            handleAction(offer);
        }
    }

    /**
     * Serializable, so the queued call can survive the event being saved; the owner is looked up
     * when the call runs, not when it is created.
     */
    private class UndoCancelledPending implements SerializableRunnable{
        private static final long serialVersionUID = -4986168142268952406L;
        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onUndoCompleted();
        }
    }

    /**
     * The message and sound are serialized with the offer, but the Undoable is transient like the
     * event's own field, so a restored offer carries no undoable.
     */
    private class UndoReadyPending implements SerializableRunnable{
        private static final long serialVersionUID = 6505389667963956874L;

        private final String mMessage;
        private final Sound mSound;
        private final transient Undoable mUndoable;

        private UndoReadyPending(Undoable undoable, String message, Sound sound) {
            mUndoable = undoable;
            mMessage = message;
            mSound = sound;
        }

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).showUndo(mUndoable, mMessage, mSound);
        }
    }
}
