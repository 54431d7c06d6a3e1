package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

/**
 * Deletes the files in order and stops at the first one that can't be deleted.
 */
public class DeleteFilesCommand extends Command<List<File>, CommandStatus<Void>> {
    public DeleteFilesCommand(List<File> files) {
        super(files);
    }

    @Nullable
    @Override
    protected CommandStatus<Void> onExecute(ExecutorSelector selector) {
        for (File file : getParams()) {
            if (!FileUtils.delete(file)) {
                // Files before the failing one are already deleted.
                return new CommandStatus.ERROR<>();
            }
        }
        return new CommandStatus.OK<>();
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

}
