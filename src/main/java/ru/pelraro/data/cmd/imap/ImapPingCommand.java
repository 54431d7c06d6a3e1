package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.EmptyResult;

/**
 * Checks that the IMAP session of the mailbox is alive: the group connects the store, and the one
 * command asks the store whether it is still connected (a NOOP on the wire); a dead store comes
 * back as a bad session.
 */
class ImapPingCommand extends ImapCommandGroup {

    public ImapPingCommand(Context context, ImapActivationStateProvider activationStateProvider, MailboxContext mailboxContext) {
        super(context, activationStateProvider, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
    }

    @Override
    protected void prepareCommands(IMAPStore store) {
        super.prepareCommands(store);
        addCommand(new ImapCommand<Void, EmptyResult>(null, store) {
            @Override
            protected EmptyResult executeWithStore(IMAPStore store) {
                return new EmptyResult();
            }
        });
    }
}
