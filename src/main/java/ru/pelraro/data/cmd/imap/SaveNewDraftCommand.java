/*
 * Saves a draft by chaining three commands: load the stored message, build a MIME message from it,
 * and append it to the drafts folder flagged SEEN and DRAFT. Unlike SaveDraftCommand, it does not
 * remove any earlier copy.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import javax.mail.Flags;

import ru.pelraro.logic.content.MailboxContext;

class SaveNewDraftCommand extends CallbackSendMessageCommandGroup {

    private static final long DRAFTS_FOLDER_ID = 500001;

    SaveNewDraftCommand(Context context, MailboxContext contextProvider, long postponedId, ImapSendParams params) {
        super(context, contextProvider, postponedId, params);

        chain(loadMessageCommand())
                .then(buildMimeMessageCommand())
                .then(appendCommand(DRAFTS_FOLDER_ID, Flags.Flag.SEEN, Flags.Flag.DRAFT));
    }
}
