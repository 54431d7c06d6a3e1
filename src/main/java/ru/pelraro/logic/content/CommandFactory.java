package ru.pelraro.logic.content;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * The commands of a mailbox that its context builds for the callers: the download of a picture
 * (avatar, attachment preview) into a stream, and the unsubscription from the senders of letters.
 */
public interface CommandFactory {

    /** The download signed by the mailbox's session cookie. */
    LoadPreviewCommand createLoadPreviewCommand(Context context, MailboxContext mailboxContext, ImageParameters data,
                                                OutputStream previewStream);

    /** The download of a picture of the newer API, whose addresses carry their own signature: no cookie is sent. */
    LoadPreviewCommand createTornadoLoadPreviewCommand(Context context, MailboxContext mailboxContext, ImageParameters data,
                                                       OutputStream previewStream);

    /** Unsubscribes from the mailing lists that sent the letters with these server ids. */
    Command<?, ? extends CommandStatus<?>> createUnsubscribeCommand(Context context, MailboxContext mailboxContext,
                                                                   String... messageIds);
}
