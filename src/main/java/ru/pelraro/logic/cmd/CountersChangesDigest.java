package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * What a local change of letters does to the counters: per folder and per thread in a folder, how
 * many letters, unread letters and flagged letters were added (positive) or taken away (negative).
 * The database commands fill it while they change the letters and then apply it to the folders and
 * thread representations.
 */
public class CountersChangesDigest {

    private final Set<Long> folderIds = new HashSet<>();
    private final Set<ThreadFolderBundle> threadFolderBundles = new HashSet<>();
    private final CounterDiff messagesCountDiff = new CounterDiff();
    private final CounterDiff unreadCountDiff = new CounterDiff();
    private final CounterDiff flaggedCountDiff = new CounterDiff();
    private final FlagChanges unreadChanges = new FlagChanges(unreadCountDiff);
    private final FlagChanges flaggedChanges = new FlagChanges(flaggedCountDiff);

    public Collection<Long> getFolderIds() {
        return folderIds;
    }

    public Set<ThreadFolderBundle> getThreadFolderBundles() {
        return threadFolderBundles;
    }

    public CounterDiff getMessagesCountDiff() {
        return messagesCountDiff;
    }

    public CounterDiff getUnreadCountDiff() {
        return unreadCountDiff;
    }

    public CounterDiff getFlaggedCountDiff() {
        return flaggedCountDiff;
    }

    public FlagChanges getUnreadChanges() {
        return unreadChanges;
    }

    public FlagChanges getFlaggedChanges() {
        return flaggedChanges;
    }

    /**
     * A letter left one folder for another: it is counted out of the source folder (and its thread
     * there) and into the destination, with its unread and flagged state.
     */
    public void registerMove(String threadId, long fromFolderId, long toFolderId, boolean unread, boolean flagged) {
        messagesCountDiff.add(threadId, fromFolderId, -1);
        messagesCountDiff.add(threadId, toFolderId, 1);
        if (unread) {
            unreadChanges.registerUnset(threadId, fromFolderId);
            unreadChanges.registerSet(threadId, toFolderId);
        }
        if (flagged) {
            flaggedChanges.registerUnset(threadId, fromFolderId);
            flaggedChanges.registerSet(threadId, toFolderId);
        }
    }

    /**
     * Differences of one counter, summed per folder and per thread in a folder; 0 where nothing
     * changed.
     */
    public class CounterDiff {
        private final Map<Long, Integer> folders = new HashMap<>();
        private final Map<ThreadFolderBundle, Integer> threads = new HashMap<>();

        public void add(String threadId, long folderId, int delta) {
            folderIds.add(folderId);
            Integer folderDiff = folders.get(folderId);
            folders.put(folderId, (folderDiff == null ? 0 : folderDiff) + delta);
            // Letters without a thread change only their folder's counters.
            if (threadId != null) {
                ThreadFolderBundle bundle = new ThreadFolderBundle(threadId, folderId);
                threadFolderBundles.add(bundle);
                Integer threadDiff = threads.get(bundle);
                threads.put(bundle, (threadDiff == null ? 0 : threadDiff) + delta);
            }
        }

        public int getForFolder(long folderId) {
            Integer diff = folders.get(folderId);
            return diff == null ? 0 : diff;
        }

        public int getForThread(String threadId, long folderId) {
            Integer diff = threads.get(new ThreadFolderBundle(threadId, folderId));
            return diff == null ? 0 : diff;
        }
    }

    /**
     * Records letters whose flag (unread or flagged) was set or unset: each set adds one to the
     * counter of the letter's folder and thread, each unset takes one away.
     */
    public static class FlagChanges {
        private final CounterDiff diff;

        FlagChanges(CounterDiff diff) {
            this.diff = diff;
        }

        public void registerSet(String threadId, long folderId) {
            diff.add(threadId, folderId, 1);
        }

        public void registerUnset(String threadId, long folderId) {
            diff.add(threadId, folderId, -1);
        }
    }

    /**
     * A thread as shown in one folder (the key of a thread representation).
     */
    public static class ThreadFolderBundle {
        private final String threadId;
        private final long folderId;

        public ThreadFolderBundle(@NonNull String threadId, long folderId) {
            this.threadId = threadId;
            this.folderId = folderId;
        }

        public String getThreadId() {
            return threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ThreadFolderBundle that = (ThreadFolderBundle) o;
            return folderId == that.folderId && threadId.equals(that.threadId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(threadId, folderId);
        }
    }
}
