/*
 * Only the newest message, the one with the highest message number, is compared. Objects.equal is
 * used, so a null subject or sent date on both messages counts as a match.
 */
package ru.pelraro.data.cmd.imap;

import com.google.api.client.util.Objects;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * Command checks presence the last message in the folder.
 * Returns true if it the message with specified subject and sent date.
 */
class ImapCheckMessageInFolder extends ImapCommand<ImapCheckMessageInFolder.Params, Boolean> {

	public ImapCheckMessageInFolder(IMAPStore store, Params params) {
		super(params, store);
	}

	private boolean matchesMessage(Message message) throws MessagingException {
		return Objects.equal(getParams().message.getSubject(), message.getSubject())
				&& Objects.equal(getParams().message.getSentDate(), message.getSentDate());
	}

	@Override
	protected Boolean executeWithStore(IMAPStore store) throws MessagingException, IOException {
		Boolean result = false;

		Folder f = store.getFolder(getParams().folderName);
		// An empty folder returns false without being opened.
		if (f.getMessageCount() > 0) {
			try {
				f.open(Folder.READ_ONLY);
				// IMAP message numbers start at 1, so the message count is also the number of the
				// last message.
				result = matchesMessage(f.getMessage(f.getMessageCount()));
			} finally {
				// The folder was opened read-only, so it is closed without expunge.
				releaseFolder(f);
			}
		}

		return result;
	}

	public static class Params {
		private final MimeMessage message;
		private final String folderName;

		public Params(MimeMessage message, String folderName) {
			this.message = message;
			this.folderName = folderName;
		}

		/**
		 * Both fields must be non-null, or equals and hashCode throw.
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
			return folderName.equals(params.folderName);
		}

		@Override
		public int hashCode() {
			int result = message.hashCode();
			result = 31 * result + folderName.hashCode();
			return result;
		}
	}
}
