/*
 * Sends a new message over SMTP as a chain of commands: load the stored message, build its MIME
 * form, then send it.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

class SendNewMessageCommand extends CallbackSendMessageCommandGroup {

    SendNewMessageCommand(Context context, MailboxContext contextProvider, long postponedId, ImapSendParams params) {
        super(context, contextProvider, postponedId, params);
        // If canMarkAsRead returns true, the sent message is also appended to the sent folder
        // flagged SEEN and the old message is removed. Otherwise the chain ends with onSentCommand
        // and nothing is appended.
        if (canMarkAsRead(context, contextProvider)) {
            chain(loadMessageCommand())
                    .then(buildMimeMessageCommand())
                    .then(smtpSendCommand())
                    .then(appendCommand(MailBoxFolder.FOLDER_ID_SENT, Flags.Flag.SEEN))
                    .thenFinally(removeOldMessageCommand());
        } else {
            chain(loadMessageCommand())
                    .then(buildMimeMessageCommand())
                    .then(smtpSendCommand())
                    .thenFinally(onSentCommand());
        }
    }
}
