/*
 * Runs the editor factory's spam command for address-book entries and reports the result to
 * whoever asked for it. startAction sends a MarkSpamAbEvent, whose access builds an editor with
 * itself as completion and access callback and executes the command. On completion the dialog
 * plays the spam sound, builds a result intent carrying the editor factory, dismisses itself,
 * detaches the event and sends RESULT_OK. On cancellation it only dismisses the owner, if there is
 * one.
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
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamAddressBookCompleteDialog extends EntityEditorCompleteDialog {

	private void playSpamSound() {
		SoundService.getInstance(getContext()).play(Sounds.spamSound());
	}

	@Override
	protected void startAction() {
		getAccessorComponent().dispatchAccessEvent(new MarkSpamAbEvent(this));
	}

	static class MarkSpamAbEvent extends FragmentAccessEvent<MarkSpamAddressBookCompleteDialog, DataManager.OnCompleteListener> {

		private static final long serialVersionUID = 5286813588533230142L;

		MarkSpamAbEvent(MarkSpamAddressBookCompleteDialog dialog) {
			super(dialog);
		}

		/**
		 * The result intent is taken from the owner first; the dialog reference passed in is then
		 * used to dismiss and, after onDetach, to send the result.
		 */
		private void completeWithResult(MarkSpamAddressBookCompleteDialog dialog) {
			dialog.playSpamSound();
			Intent intent = getResultIntent();
			dialog.dismissAllowingStateLoss();
			onDetach();
			dialog.sendResult(Activity.RESULT_OK, intent);
		}

		/**
		 * Static entry that runs the same completion for an event and dialog passed in from
		 * outside.
		 */
		static void completeEvent(MarkSpamAbEvent event, MarkSpamAddressBookCompleteDialog dialog) {
			event.completeWithResult(dialog);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			((Editor) getOwnerOrThrow().getEditorFactory()
					.edit(getDataManagerOrThrow())
					.withCompleteCallback(this)
					.withAccessCallBack(accessCallBackHolder))
					.executeCommand();
		}

		@Override
		protected @NonNull DataManager.OnCompleteListener getCallHandler(@NonNull MarkSpamAddressBookCompleteDialog dialog) {
			// The returned listener is bound to this dialog and runs the full completion when
			// called.
			return () -> completeWithResult(dialog);
		}

		/**
		 * The editor factory is put under "editor_factory" so the receiver can find out which
		 * editor performed the command.
		 */
		protected Intent getResultIntent() {
			Intent intent = new Intent();
			intent.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
			return intent;
		}

		@Override
		public boolean onCancelled() {
			// The owner may already be gone, so it is dismissed only if present; returning true
			// reports the cancellation as handled.
			DialogFragment dialog = getOwner();
			if (dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
			return true;
		}

	}
}
