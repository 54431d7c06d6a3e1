package ru.pelraro.logic.helpers;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * The helpers the server keeps for an account: the commands that load them and that send one
 * change. A load ends as CommandStatus.OK with the list of DTOHelper, an update as
 * CommandStatus.OK with the changed DTOHelper; any other result is a failure.
 */
public interface ServerHelpersStorage {

    Command<?, Object> createLoadCommand(MailboxContext mailboxContext);

    Command<?, Object> createUpdateCommand(MailboxContext mailboxContext, HelperUpdateTransaction transaction);
}
