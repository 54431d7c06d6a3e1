package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Loads the newest configuration from the server; the result becomes the one in effect on success.
 */
public interface ActualConfigurationLoader {
    ObservableFuture<CommandStatus<Configuration>> loadActualConfiguration();
}
