/*
 * Saves a draft by chaining four commands: load the stored message, build a MIME message from it,
 * and append that message to the drafts folder flagged SEEN and DRAFT. The chain ends with
 * removeOldMessageCommand, which drops the previous copy.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SaveDraftCommand extends CallbackSendMessageCommandGroup {

    private static final long DRAFTS_FOLDER_ID = 500001;

    SaveDraftCommand(Context context, MailboxContext contextProvider, long postponedId, ImapSendParams params) {
        super(context, contextProvider, postponedId, params);

        chain(loadMessageCommand())
                .then(buildMimeMessageCommand())
                .then(appendCommand(DRAFTS_FOLDER_ID, Flags.Flag.SEEN, Flags.Flag.DRAFT))
                .thenFinally(removeOldMessageCommand());
    }
}
