package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.logic.cmd.attachments.ProgressData
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ProgressListener

/**
 * Picks how a letter is sent; each way of sending (new, reply, forward, redirect, draft) is a
 * [SendCommandFactory].
 */
class SendCommandFactoryBuilder {

    /** Builds the commands that send one letter, reporting the upload progress to the listener. */
    interface SendCommandFactory {
        fun createCommandGroup(
            context: Context,
            mailboxContext: MailboxContext,
            params: SendMessageParams,
            listener: ProgressListener<ProgressData>?
        ): CommandGroup
    }
}
