package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class ForwardCommand extends CallbackSendMessageCommandGroup {

	ForwardCommand(Context context, MailboxContext mailboxContext, long folderId, ImapSendParams params) {
		super(context, mailboxContext, folderId, params);
		// When marking applies, the original is flagged SEEN only after the copy is saved to Sent.
		if (shouldMarkOriginalAsSeen(context, mailboxContext)) {
			chain(createPrepareCommand())
					.then(createSendCommand())
					.then(createSaveSentCommand())
					.then(createSetFlagCommand(500000L, Flags.Flag.SEEN));
		} else {
			chain(createPrepareCommand())
					.then(createSendCommand())
					.then(createSaveSentCommand());
		}
	}

}
