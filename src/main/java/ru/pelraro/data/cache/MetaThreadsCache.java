/*
 * Buffers MetaThread items per account, with the generated id as the item key and the folder id as
 * the folder key. Threads with no messages are removed rather than stored or updated, and changes
 * are reported under a content URI for the profile's login.
 */
package ru.pelraro.data.cache;

import androidx.annotation.NonNull;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailboxContext;

public class MetaThreadsCache extends BufferedPerAccountCache<MetaThread, Integer, Long> {

    public MetaThreadsCache(MailboxContext context, ResourceObservable observable) {
        super(context, observable);
    }

    @Override
    protected String getAccountKey(@NonNull MetaThread item) {
        return item.getAccount();
    }

    @Override
    protected Integer getIdKey(@NonNull MetaThread item) {
        return item.getGeneratedId();
    }

    @Override
    protected Long getFolderKey(@NonNull MetaThread item) {
        return item.getFolderId();
    }

    // Threads without messages are dropped from the cache instead of being stored.
    @Override
    public void storeItem(Integer key, MetaThread item) {
        // A count of zero or below removes any entry already stored under the key, so a thread
        // that loses its last message leaves the cache.
        if (item.getMessagesCount() > 0) {
            super.storeItem(key, item);
        } else {
            removeItem(key);
        }
    }

    @Override
    protected void updateItem(MetaThread item) {
        if (item.getMessagesCount() > 0) {
            super.updateItem(item);
        } else {
            removeItem(getIdKey(item));
        }
    }

    @Override
    protected void registerUri() {
        // With no profile there is no login for the URI, so no notification is sent.
        if (getMailboxContext().getProfile() != null) {
            notifyResourceChanged(MetaThread.getContentUri(getMailboxContext().getProfile().getLogin()));
        }
    }
}
