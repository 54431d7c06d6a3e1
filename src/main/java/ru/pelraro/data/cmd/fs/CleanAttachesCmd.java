/*
 * Works out which attachment files to keep, then deletes the other cached files under the login's
 * attaches directory and returns how many it deleted. First it walks attachInfos in list order and
 * resolves each one to a file. It adds a file to a keep set while the running byte total allows,
 * and keeps every resolved file when the param is unlimited. Each path in cachedFiles that lies
 * under the attaches directory and is not in the keep set then goes through deleteFile, which also
 * removes emptied parent directories.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Removes cached files under the account's attaches directory that are not kept within the size limit
 */
@LogConfig(logCategory = "IO", logTag = "CleanAttachesCmd")
public class CleanAttachesCmd extends CleanUpRecursiveCmd<CleanAttachesCmd.Param> {
    private final Context context;
    private final DirectoryRepository directoryRepository;

    public CleanAttachesCmd(Context context, Param param) {
        super(param);
        this.context = context;
        // Resolved once, in the constructor, through the locator; the attaches directory itself is
        // looked up later, during onExecute.
        directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    @Override
    @Nullable
    protected Integer onExecute(ExecutorSelector selector) {
        final File attachesDir;
        // Cutoff in epoch milliseconds, maxAgeMillis back from now.
        final long trashold = System.currentTimeMillis() - getParams().maxAgeMillis;
        // Holds the files to keep; the delete loop skips any cached file found in it.
        final Set<File> filesThatIsNotInAttaches = new HashSet<>();
        long currentSizeBytes = 0;

        for (AttachmentHelper.AttachFileInfo attachInfo : getParams().attachInfos) {
            File file = AttachmentHelper.getAttachFile(context, attachInfo);
            if (file != null) {
                if (getParams().isUnlimited()) {
                    filesThatIsNotInAttaches.add(file);
                } else {
                    final long fileSize = file.length();
                    // Two budget rules apply. In this branch a file is kept whenever the running
                    // total is still below limitBytes, so the total can pass the limit. In the
                    // else-branch a file is kept only if the total after adding it stays within
                    // the limit. With limitBytes 100, a total of 90 and a 30-byte file, this
                    // branch keeps it (total 120), while the else-branch would not.
                    if (attachInfo.getSize() >= trashold) {
                        if (getParams().limitBytes - currentSizeBytes > 0) {
                            currentSizeBytes += fileSize;
                            filesThatIsNotInAttaches.add(file);
                        }
                    } else if (fileSize + currentSizeBytes <= getParams().limitBytes) {
                        currentSizeBytes += fileSize;
                        filesThatIsNotInAttaches.add(file);
                    }
                }
            }
        }

        int countDeleted = 0;

        // A null or missing directory skips deletion entirely, and the command returns 0.
        attachesDir = directoryRepository.getAttachesDir(getParams().login);
        if (attachesDir != null && attachesDir.exists()) {
            for (File fileInCache : getParams().cachedFiles) {
                // Only paths under the attaches directory are candidates. The && order means
                // deleteFile runs only for files that passed both checks, and countDeleted counts
                // only successful deletions.
                if (AttachmentHelper.isUnderDirectory(attachesDir, fileInCache)
                    && !filesThatIsNotInAttaches.contains(fileInCache)
                    && deleteFile(fileInCache)) {
                    countDeleted++;
                }
            }
        }
        return countDeleted;
    }

    public static class Param extends CleanUpRecursiveCmd.Param {
        private final List<AttachmentHelper.AttachFileInfo> attachInfos;
        private final Set<File> cachedFiles;
        private final String login;
        private final long limitBytes;
        private final long maxAgeMillis;
        private final boolean unlimited;

        /**
         * maxDaysInCache is converted to milliseconds, and limitBytes is compared against file
         * lengths in bytes. The parent param always gets a NoMediaFilter, which deleteEmptyDirs
         * uses to decide whether a directory is empty.
         */
        public Param(@NonNull ConditionToStop stopCondition,
                     @NonNull List<AttachmentHelper.AttachFileInfo> attachInfos,
                     @NonNull Set<File> cachedFiles,
                     String login,
                     long limitBytes,
                     int maxDaysInCache) {
            super(stopCondition, new NoMediaFilter());
            this.attachInfos = attachInfos;
            this.cachedFiles = cachedFiles;
            this.login = login;
            this.limitBytes = limitBytes;
            this.maxAgeMillis = TimeUnit.DAYS.toMillis(maxDaysInCache);
            // a limit of -11 marks an unlimited cache
            this.unlimited = limitBytes == -11L;
        }

        private boolean isUnlimited() {
            return unlimited;
        }

        /**
         * Compares the parent's filter and stop condition first, then every field of this param.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o))
                return false;

            Param param = (Param) o;

            if (limitBytes != param.limitBytes) return false;
            if (unlimited != param.unlimited) return false;
            if (maxAgeMillis != param.maxAgeMillis) return false;
            if (!Objects.equals(attachInfos, param.attachInfos)) return false;
            if (!Objects.equals(cachedFiles, param.cachedFiles)) return false;
            return Objects.equals(login, param.login);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), attachInfos, cachedFiles, login, limitBytes, unlimited, maxAgeMillis);
        }

        @Override
        public String toString() {
            return "{super: " + super.toString() + ", mInfoList: " + attachInfos +
                ", mFilesInCache: " + cachedFiles +
                ", mLogin: " + login +
                ", mLimitSizeByte: " + limitBytes + "}";
        }
    }
}
