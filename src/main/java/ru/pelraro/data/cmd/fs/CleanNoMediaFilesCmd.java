/*
 * Deletes each given file only when its parent directory has no entries that pass the param's
 * NoMediaFilter, and returns the number of files deleted. deleteFile then climbs and removes
 * emptied parents as far as the stop condition allows.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Set;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CleanNoMediaFilesCmd extends CleanUpRecursiveCmd<CleanNoMediaFilesCmd.Param> {
    public CleanNoMediaFilesCmd(Param param) {
        super(param);
    }

    @Override
    @Nullable
    protected Integer onExecute(ExecutorSelector selector) {
        int count = 0;

        for (final File file : getParams().getFiles()) {
            final File parentDir = file.getParentFile();
            // list returns null when the parent is not a directory or cannot be read. A null
            // result skips the file, and so does any non-empty result.
            final String[] filesInParentDir = parentDir.list(getParams().getFilter());
            if (filesInParentDir != null && filesInParentDir.length == 0) {
                if (deleteFile(file)) {
                    count++;
                }
            }
        }

        return count;
    }

    public static class Param extends CleanUpRecursiveCmd.Param {
        private final Set<File> files;

        public Param(@NonNull ConditionToStop stopCondition, @NonNull Set<File> files) {
            super(stopCondition, new NoMediaFilter());
            this.files = files;
        }

        public Set<File> getFiles() {
            return files;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Param param = (Param) o;

            // Only the files set is compared; the stop condition and filter held by the parent are
            // not part of equality.
            return files.equals(param.files);

        }

        @Override
        public int hashCode() {
            return files.hashCode();
        }
    }
}
