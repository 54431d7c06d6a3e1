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
 * Writes the text that {@link #toContent} makes of the data to the file at the path (UTF-8,
 * replacing the file). The result is whether the file was written; null content writes nothing.
 */
@LogConfig(logTag = "WriteFileCommand", logLevel = Level.D)
public abstract class WriteFileCommand<T> extends Command<WriteFileCommand.Params<T>, Boolean> {
    private static final Log LOG = Log.getLog(WriteFileCommand.class);

    public WriteFileCommand(String path, T data) {
        super(new Params<>(path, data));
    }

    @Nullable
    protected abstract String toContent(T data);

    @Override
    protected Boolean onExecute(ExecutorSelector selector) {
        String content = toContent(getParams().getData());
        if (content == null) {
            return false;
        }
        try {
            Files.write(new File(getParams().getPath()).toPath(), content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LOG.e("Unable to write " + getParams().getPath(), e);
            return false;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    public static class Params<T> {
        private final String path;
        private final T data;

        public Params(String path, T data) {
            this.path = path;
            this.data = data;
        }

        public String getPath() {
            return path;
        }

        public T getData() {
            return data;
        }
    }
}
