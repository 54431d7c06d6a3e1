/*
 * Keeps in-memory MailThread objects in step when thread representations are deleted or updated
 * through this DAO. On deletion, the base notification runs first. Each removed representation
 * then has its labels stripped from the same-id entry in its parent thread's collection, and is
 * removed from that collection. On update, the base notification also runs first. Each
 * representation's labels are then pointed back at it, and the parent threads are wrapped in cache
 * holders keyed by generated id and pushed to the updatable-objects cache as MailThread updates.
 * Both hooks run while holding this DAO's monitor.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.ThreadLabel;

public class MailThreadRepresentationDao extends UpdatableObjectsDao<MailThreadRepresentation, Integer> {

    public MailThreadRepresentationDao(ConnectionSource connectionSource, Class<MailThreadRepresentation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Only the first entry whose id equals the removed one is touched: all of the removed
     * representation's labels are taken out of that entry's label collection. If no entry matches,
     * nothing changes.
     */
    private void removeLabels(MailThread thread, MailThreadRepresentation mailThreadRepresentationToRemove) {
        Collection<MailThreadRepresentation> representations = thread.getMailThreadRepresentations();
        for (MailThreadRepresentation mailThreadRepresentation : representations) {
            if (mailThreadRepresentation.getId().equals(mailThreadRepresentationToRemove.getId())) {
                mailThreadRepresentation.getLabels().removeAll(mailThreadRepresentationToRemove.getLabels());
                break;
            }
        }
    }

    @Override
    protected void notifyDeleted(Collection<MailThreadRepresentation> objects) {
        synchronized (this) {
            super.notifyDeleted(objects);
            for (MailThreadRepresentation representationToRemove : objects) {
                MailThread thread = representationToRemove.getMailThread();

                // Labels are stripped while the entry is still in the thread's collection, so the
                // id lookup can find it; the entry itself is removed right after.
                removeLabels(thread, representationToRemove);

                Collection<MailThreadRepresentation> representations = thread.getMailThreadRepresentations();
                representations.remove(representationToRemove);
            }
        }
    }

    @Override
    protected void notifyUpdated(Collection<MailThreadRepresentation> objects) throws SQLException {
        synchronized (this) {
            super.notifyUpdated(objects);

            UpdatableObjectsCache cache = getUpdatableObjectCache();
            // A set is used, so holders that compare equal are pushed to the cache once even when
            // several representations share a thread.
            final Set<CacheObjectHolder<MailThread, Integer>> updated = new HashSet<>();
            for (MailThreadRepresentation representation : objects) {
                MailThread mailThread = representation.getMailThread();
                CacheObjectHolder<MailThread, Integer> cacheMailThread = new CacheObjectHolder<>(mailThread.getGeneratedId(), mailThread);
                updated.add(cacheMailThread);
                for (ThreadLabel label : representation.getLabels()) {
                    // Re-links each label to the representation instance that was just published,
                    // so label back-references point at the current object.
                    label.setThreadRepresentation(representation);
                }
            }
            // Without a cache the threads are not pushed, but the labels are still re-linked
            // above.
            if (cache != null) {
                cache.update(MailThread.class, updated);
            }
        }
    }
}
