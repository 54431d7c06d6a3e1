/*
 * Gathers every non-directory file found at any depth under the given directories into one set,
 * walking the tree on the FILE_IO executor. Directories themselves are never added.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CollectAllFilesOnDirectoriesRecursiveCmd extends Command<Collection<File>, Set<File>> {
    public CollectAllFilesOnDirectoriesRecursiveCmd(@NonNull Collection<File> dirs) {
        // Copying into a HashSet drops duplicate directories before the walk.
        super(new HashSet<>(dirs));
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    protected List<File> listFilesRecursive(File dir) {
        final File[] files = dir.listFiles();

        // listFiles gives null for a path that is not a directory or cannot be read; such a path
        // contributes nothing instead of failing.
        if (files == null) {
            return Collections.emptyList();
        }

        List<File> filesList = new ArrayList<>();

        for (File file : files) {
            if (file.isDirectory()) {
                filesList.addAll(listFilesRecursive(file));
            } else {
                filesList.add(file);
            }
        }

        return filesList;
    }

    @Override
    @Nullable
    protected Set<File> onExecute(ExecutorSelector selector) {
        Set<File> allFiles = new HashSet<>();

        for (File dir : getParams()) {
            List<File> filesList = listFilesRecursive(dir);
            // The set merges files reached through overlapping directories, such as a directory
            // and one of its subdirectories.
            allFiles.addAll(filesList);
        }

        return allFiles;
    }
}
