package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

/**
 * Deletes each given account directory with everything in it; a directory that is already gone is
 * skipped. The result is ERROR when an existing directory could not be removed.
 */
public class RemoveAccountsDir extends Command<Set<File>, CommandStatus<Void>> {

    public RemoveAccountsDir(Set<File> accountsDirs) {
        super(accountsDirs);
    }

    @Nullable
    @Override
    protected CommandStatus<Void> onExecute(ExecutorSelector selector) {
        boolean removed = true;
        for (File dir : getParams()) {
            if (dir.exists() && !FileUtils.deleteRecursively(dir)) {
                removed = false;
            }
        }
        return removed ? new CommandStatus.OK<>() : new CommandStatus.ERROR<>();
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
