/*
 * Builds the forwarding pipeline as one chain: load the stored message, build its MIME form, send
 * it over SMTP, then append a copy to the Sent folder.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

class ForwardCommand extends CallbackSendMessageCommandGroup {

	ForwardCommand(Context context, MailboxContext mailboxContext, long postponedId, ImapSendParams params) {
		super(context, mailboxContext, postponedId, params);
		// When marking applies, the copy saved to Sent is flagged SEEN.
		if (canMarkAsRead(context, mailboxContext)) {
			// The two branches differ only in the flag passed to the final append.
			chain(loadMessageCommand())
					.then(buildMimeMessageCommand())
					.then(smtpSendCommand())
					.then(appendCommand(MailBoxFolder.FOLDER_ID_SENT, Flags.Flag.SEEN));
		} else {
			chain(loadMessageCommand())
					.then(buildMimeMessageCommand())
					.then(smtpSendCommand())
					.then(appendCommand(MailBoxFolder.FOLDER_ID_SENT));
		}
	}

}
