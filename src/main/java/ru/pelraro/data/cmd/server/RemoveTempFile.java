/*
 * Runs on the file I/O executor and reports through the command status only, with no value.
 */
package ru.pelraro.data.cmd.server;

import androidx.annotation.NonNull;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes a temporary file (a picture prepared for upload); OK when the file is gone afterwards.
 */
public class RemoveTempFile extends Command<String, CommandStatus<?>> {

    public RemoveTempFile(String filePath) {
        super(filePath);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        File file = new File(getParams());
        // OK also when the path never existed: delete() returns false there, but exists() is false
        // as well. ERROR comes only when the file is still there afterwards, for example a
        // directory that is not empty.
        return file.delete() || !file.exists() ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
