package ru.pelraro.data.cmd.server;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.SimultaneousCommandGroup;
import ru.pelraro.network.CommandWithAuthorization;

/**
 * Runs its commands side by side for one account; each command's result is kept by command.
 */
public class AuthorizedSimultaneousCommandGroup extends SimultaneousCommandGroup implements CommandWithAuthorization {

    public AuthorizedSimultaneousCommandGroup(Command<?, ?>... commands) {
        super(commands);
    }
}
