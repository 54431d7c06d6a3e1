package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Reads the UTF-8 text file at the path given as the parameter and hands its content to
 * {@link #parseFileContent}. A missing or unreadable file gives null without parsing.
 */
@LogConfig(logTag = "ReadFileCommand", logLevel = Level.D)
public abstract class ReadFileCommand<R> extends Command<String, R> {
    private static final Log LOG = Log.getLog(ReadFileCommand.class);

    public ReadFileCommand(String path) {
        super(path);
    }

    @Nullable
    protected abstract R parseFileContent(String content);

    @Nullable
    @Override
    protected R onExecute(ExecutorSelector selector) {
        File file = new File(getParams());
        if (!file.isFile()) {
            return null;
        }
        try {
            return parseFileContent(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOG.e("Unable to read " + file, e);
            return null;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
