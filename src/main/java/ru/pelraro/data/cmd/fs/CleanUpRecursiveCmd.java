/*
 * Base for file-cleanup commands that run on the FILE_IO executor and return a count. Subclasses
 * call deleteFile, which deletes one file and then walks up its parent chain. On the way it
 * removes each directory that is empty under the param's filter, while the param's stop condition
 * returns true for it. The param bundles that filter and stop condition and defines equality over
 * both.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public abstract class CleanUpRecursiveCmd<T extends CleanUpRecursiveCmd.Param> extends Command<T, Integer> {
    private static final Log LOG = Log.getLog(CleanUpRecursiveCmd.class);

    public CleanUpRecursiveCmd(T param) {
        super(param);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selectorBy) {
        return selectorBy.getExecutor("FILE_IO");
    }

    protected boolean deleteFile(File file) {
        // Returns true only when the file existed, was deleted and the parent walk finished. If
        // the walk throws, the error is logged and the method returns false, although the file is
        // already gone.
        if (file.exists() && file.delete()) {
            LOG.i("File " + file.getAbsolutePath() + " is deleted");
            try {
                deleteEmptyDirs(file.getParentFile());
                return true;
            } catch (IOException e) {
                LOG.e("Cant delete file " + file.getAbsolutePath(), e);
            }
        }
        return false;
    }

    private void deleteEmptyDirs(File parent) throws IOException {
        // The recursion ends at the first parent that is not a directory, is refused by the stop
        // condition, is non-empty or cannot be listed. Each deleted directory passes the walk on
        // to its own parent.
        if (parent.isDirectory() && getParams().getStopCondition().shouldStop(parent)) {
            // With a null filter, listFiles returns every entry, so the directory must be truly
            // empty.
            File[] children = parent.listFiles(getParams().getFilter());
            if (children != null && children.length == 0) {
                FileUtils.delete(parent);
                deleteEmptyDirs(parent.getParentFile());
            }
        }
    }

    public static class Param {
        private final FilenameFilter filter;
        private final ConditionToStop stopCondition;

        public Param(@NonNull ConditionToStop stopCondition, @Nullable FilenameFilter filter) {
            this.filter = filter;
            this.stopCondition = stopCondition;
        }

        public ConditionToStop getStopCondition() {
            return stopCondition;
        }

        public FilenameFilter getFilter() {
            return filter;
        }

        @Override
        @SuppressWarnings("SimplifiableIfStatement")
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Param param = (Param) o;

            if (filter != null ? !filter.equals(param.filter) : param.filter != null) return false;
            return stopCondition.equals(param.stopCondition);
        }

        @Override
        public int hashCode() {
            int result = filter != null ? filter.hashCode() : 0;
            result = 31 * result + stopCondition.hashCode();
            return result;
        }
    }

    public interface ConditionToStop {
        boolean shouldStop(@NonNull File file);
    }
}
