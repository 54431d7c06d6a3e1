/*
 * Empties the named IMAP folder by marking messages 1 through the message count as DELETED and
 * expunging them. closeFolder then closes the folder with expunge in finally, even when open or
 * flagging fails.
 */
package ru.pelraro.data.cmd.imap;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.EmptyResult;

class ImapClearFolderCommand extends ImapCommand<String, EmptyResult> {

	public ImapClearFolderCommand(String folderName, IMAPStore store) {
		super(folderName, store);
	}

	@Override
	protected EmptyResult executeWithStore(IMAPStore store) throws MessagingException, IOException {
		IMAPFolder folder = (IMAPFolder) store.getFolder(getParams());
		try {
			folder.open(Folder.READ_WRITE);

			// An empty folder is skipped, because a range from 1 to 0 would be invalid for
			// setFlags.
			if (folder.getMessageCount() > 0) {
				folder.setFlags(1, folder.getMessageCount(), new Flags(Flags.Flag.DELETED), true);
				folder.expunge();
			}
		} finally {
			closeFolder(folder);
		}
		return new EmptyResult();
	}
}
