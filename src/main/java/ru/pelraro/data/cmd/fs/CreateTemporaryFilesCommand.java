/*
 * Prepares file paths for the given names inside the temporary-files directory. It makes sure the
 * directory exists and removes any file already at each path, but writes no new file. The result
 * is OK with a name-to-File map, or ERROR carrying the first IOException.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public class CreateTemporaryFilesCommand extends Command<List<String>, CommandStatus<?>> {

    private final DirectoryRepository directoryRepository;

    public CreateTemporaryFilesCommand(Context context, List<String> names) {
        super(names);
        directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    private File createFile(File temporaryFilesDirectory, String name) throws IOException {
        File file = new File(temporaryFilesDirectory, name);
        // A leftover file that cannot be deleted aborts the whole command, and the deletions
        // already done for earlier names stay done.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete previously created temp file " + name);
        }
        return file;
    }

    @Nullable
    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Map<String, File> createdFiles = new HashMap<>();
        try {
            File temporaryFilesDirectory = directoryRepository.getTemporaryFilesDir();
            FileUtils.createDirIfNotExists(temporaryFilesDirectory);
            for (String name : getParams()) {
                File file = createFile(temporaryFilesDirectory, name);
                // A repeated name maps to the same path, so the map ends with one entry for it.
                createdFiles.put(name, file);
            }
            return new CommandStatus.OK<>(createdFiles);
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }
}
