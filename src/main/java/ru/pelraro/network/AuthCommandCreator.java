package ru.pelraro.network;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Makes the command that authorizes an account again after a request was refused.
 */
public interface AuthCommandCreator {

    Command<?, CommandStatus<?>> createCommand(Context context, String login);

    String getTypeName();
}
