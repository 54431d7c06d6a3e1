package ru.pelraro.data.cache;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;

/**
 * Finds cached mail objects by the keys that the screens know them by. A meta thread is one
 * account's row in one folder (as the meta thread commands store it: account and folder id).
 */
public class MailMessageDao {

    private final MetaThreadsCache metaThreads;

    MailMessageDao(MetaThreadsCache metaThreads) {
        this.metaThreads = metaThreads;
    }

    /**
     * The cached meta thread of the account {@code account} in the folder, or null when none is
     * cached.
     */
    @Nullable
    public MetaThread getMetaThread(long folderId, String account) {
        List<MetaThread> found = metaThreads.select(item -> item.getFolderId() == folderId && item.getAccount() != null
                && item.getAccount().equals(account));
        return found.isEmpty() ? null : found.get(0);
    }
}
