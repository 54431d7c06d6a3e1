package ru.pelraro.data.cmd.server;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.glasha.domain.models.business.FolderGrants;
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.logic.content.MailListItem;

/**
 * The smart status of a batch of folders: for each folder asked for, its list in server order
 * (letters and threads), its items of the kind asked for and its meta threads, and whether the stored list must
 * be cleared; with the folders themselves, their grants and the user's grants. The mailbox's
 * transport makes the request (its check-new command) and answers with a {@link Result}.
 */
public final class BatchSmartStatusCommand {

    private BatchSmartStatusCommand() {
    }

    public static class Result<T> implements RequestMailItemsWithExtraResult<T, MailBoxFolder, FolderGrants, UserGrantsDbDto> {

        private final Map<Long, FoldersContent<T>> folderContents;
        private final Collection<T> items;
        private final Collection<MailBoxFolder> folders;
        private final List<FolderGrants> grants;
        private final List<UserGrantsDbDto> userGrants;
        private final long lastModified;
        private final boolean countersOnly;

        public Result(Map<Long, FoldersContent<T>> folderContents, Collection<T> items, Collection<MailBoxFolder> folders,
                      List<FolderGrants> grants, List<UserGrantsDbDto> userGrants, long lastModified, boolean countersOnly) {
            this.folderContents = folderContents;
            this.items = items;
            this.folders = folders;
            this.grants = grants;
            this.userGrants = userGrants;
            this.lastModified = lastModified;
            this.countersOnly = countersOnly;
        }

        /** The content of each folder asked for, by folder id. */
        public Map<Long, FoldersContent<T>> getFolderContents() {
            return folderContents;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public Collection<MailBoxFolder> getContainers() {
            return folders;
        }

        @Override
        public List<FolderGrants> getGrants() {
            return grants;
        }

        @Override
        public List<UserGrantsDbDto> getUserGrants() {
            return userGrants;
        }

        @Override
        public long getLastModified() {
            return lastModified;
        }

        @Override
        public boolean isCountersOnly() {
            return countersOnly;
        }

        /**
         * One folder's part of the answer.
         */
        public static class FoldersContent<T> {

            private final List<MailListItem<?>> mailListItems;
            private final List<T> mailItems;
            private final List<MetaThread> metaThreads;
            private final boolean shouldClear;

            public FoldersContent(List<MailListItem<?>> mailListItems, List<T> mailItems,
                                  List<MetaThread> metaThreads, boolean shouldClear) {
                this.mailListItems = mailListItems;
                this.mailItems = mailItems;
                this.metaThreads = metaThreads;
                this.shouldClear = shouldClear;
            }

            /** Letters and threads in the order the server lists them. */
            public List<MailListItem<?>> getMailListItems() {
                return mailListItems;
            }

            /** The folder's items of the kind the check asked for (letters or threads). */
            public List<T> getMailItems() {
                return mailItems;
            }

            public List<MetaThread> getMetaThreads() {
                return metaThreads;
            }

            /** The account's smart sort as the server has it; a change drops what is stored (CheckNewInFolderWithMetaThreads). */
            public boolean shouldClear() {
                return shouldClear;
            }
        }
    }
}
