package ru.pelraro.data.cmd.fs;

import androidx.annotation.Nullable;

import java.io.File;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Reads the bonuses' server response saved for an account. OK carries the JSON text; a missing
 * or unreadable cache file gives null, so the caller asks the server.
 */
public class BonusReadFromCacheCommand extends ReadFileCommand<CommandStatus<String>> {

    public BonusReadFromCacheCommand(File cacheFile) {
        super(cacheFile.getPath());
    }

    @Nullable
    @Override
    protected CommandStatus<String> parseFileContent(String content) {
        return new CommandStatus.OK<>(content);
    }
}
