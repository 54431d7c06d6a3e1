package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

/**
 * Deletes everything inside a folder and keeps the folder; fails when something could not be
 * deleted (what could be is gone).
 */
public class CleanFolderCmd extends Command<File, CommandStatus<?>> {

    public CleanFolderCmd(File folder) {
        super(folder);
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        boolean deleted = true;
        for (File file : FileUtils.listFiles(getParams())) {
            deleted &= FileUtils.deleteRecursively(file);
        }
        return deleted ? new CommandStatus.OK<Void>() : new CommandStatus.ERROR<Void>();
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
