/*
 * Appends one MIME message with the given flags to a named IMAP folder and reports upload
 * progress. The message is wrapped in a MimeMessageSendObserver that forwards progress both to the
 * supplied listener and to a CancelledCommandObserver bound to this command. executeWithStore sets
 * the flags on the wrapper, appends it, and always detaches the cancel observer afterwards. Params
 * bundles message, folder name and flags, with value equality over all three.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressListener;

class ImapAppendMessageToFolderCommand extends ImapCommand<ImapAppendMessageToFolderCommand.Params, EmptyResult> {

	/**
	 * Bound to this command so a cancellation can interrupt the append while the message is being
	 * written.
	 */
	private final CancelledCommandObserver<ImapAppendMessageToFolderCommand> cancelObserver = new CancelledCommandObserver<>(this);
	private final MimeMessageSendObserver messageObserver;

	public ImapAppendMessageToFolderCommand(Params params, IMAPStore store, ProgressListener<ProgressData> progressListener) {
		super(params, store);
		messageObserver = new MimeMessageSendObserver(params.message);
		messageObserver.addObserver(progressListener);
		messageObserver.addObserver(cancelObserver);
	}

	@Override
	protected EmptyResult executeWithStore(IMAPStore store) throws MessagingException, IOException {
		try {
			// The flags go on the wrapper because the wrapper, not the raw message, is the object
			// passed to appendMessages.
			messageObserver.setFlags(getParams().flags, true);
			Folder folder = store.getFolder(getParams().folderName);
			// No open call comes before the append; the folder is used as returned by getFolder.
			folder.appendMessages(new Message[]{messageObserver});
		} catch (CancelledCommandObserver.CancelledCommandException ignored) {
		} finally {
			// The cancel observer is removed whether the append succeeds, fails or is cancelled;
			// the progress listener stays attached.
			messageObserver.removeObserver(cancelObserver);
		}
		return new EmptyResult();
	}

	public static class Params {
		private final MimeMessage message;
		private final String folderName;
		private final Flags flags;

		public Params(MimeMessage message, String folderName, Flags flags) {
			this.message = message;
			this.folderName = folderName;
			this.flags = flags;
		}

		/**
		 * All three fields must be non-null, or equals and hashCode throw.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			Params params = (Params) o;

			if (!message.equals(params.message)) {
				return false;
			}
			if (!folderName.equals(params.folderName)) {
				return false;
			}
			return flags.equals(params.flags);

		}

		@Override
		public int hashCode() {
			int result = message.hashCode();
			result = 31 * result + folderName.hashCode();
			result = 31 * result + flags.hashCode();
			return result;
		}

		@Override
		public String toString() {
			return "Params{" +
					"mMessage=" + message +
					", mFolderName='" + folderName + '\'' +
					", mFlags=" + flags +
					'}';
		}
	}
}
