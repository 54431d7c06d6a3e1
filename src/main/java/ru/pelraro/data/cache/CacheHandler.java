package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the operations done on the database side's object cache to the UI side's cache: each
 * batch goes as one message (its obj an ArrayList of {@link CacheOperationInfo}) to the main
 * thread, where the operations are applied in order.
 */
public class CacheHandler extends Handler {

    public static final int MSG_OPERATIONS = 1;

    private final UpdatableIndexedObjectsCache cache;

    public CacheHandler(UpdatableIndexedObjectsCache cache) {
        super(Looper.getMainLooper());
        this.cache = cache;
    }

    public void sendOperations(List<CacheOperationInfo<?, ?>> operations) {
        sendMessage(obtainMessage(MSG_OPERATIONS, new ArrayList<>(operations)));
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        for (Object operation : (List<?>) msg.obj) {
            apply((CacheOperationInfo<?, ?>) operation);
        }
    }

    private <T, ID> void apply(CacheOperationInfo<T, ID> info) {
        Class<T> clazz = info.getObjectClass();
        CacheObjectHolder<T, ID> holder = info.getHolder();
        switch (info.getOperation()) {
            case PUT:
                cache.put(clazz, holder.getId(), holder.getObject());
                break;
            case REMOVE:
                cache.remove(clazz, holder.getId());
                break;
            case CHANGE_ID:
                cache.updateId(clazz, info.getOldId(), holder.getId());
                break;
            case CLEAR:
                cache.clear(clazz);
                break;
            case CLEAR_ALL:
                cache.clearAll();
                break;
            case UPDATE:
                cache.update(clazz, holder);
                break;
            case LOCK_NOTIFICATION:
                cache.lock();
                break;
            case UNLOCK_NOTIFICATION:
                cache.unlock();
                break;
            default:
                // INDEX_COPY: the UI side keeps its own indexes, nothing is applied.
                break;
        }
    }

    public enum CacheOperation {
        PUT,
        REMOVE,
        CHANGE_ID,
        CLEAR,
        CLEAR_ALL,
        UPDATE,
        INDEX_COPY,
        LOCK_NOTIFICATION,
        UNLOCK_NOTIFICATION
    }

    /**
     * One operation: its kind, the object with its id (the new id for CHANGE_ID; no holder for
     * clears and notification locks) and the object's class.
     */
    public static class CacheOperationInfo<T, ID> {

        private final CacheOperation operation;
        private final CacheObjectHolder<T, ID> holder;
        private final Class<T> objectClass;
        private final ID oldId;

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<T, ID> holder, Class<T> objectClass) {
            this(operation, holder, objectClass, null);
        }

        public CacheOperationInfo(CacheOperation operation, CacheObjectHolder<T, ID> holder, Class<T> objectClass, ID oldId) {
            this.operation = operation;
            this.holder = holder;
            this.objectClass = objectClass;
            this.oldId = oldId;
        }

        public CacheOperation getOperation() {
            return operation;
        }

        public CacheObjectHolder<T, ID> getHolder() {
            return holder;
        }

        public Class<T> getObjectClass() {
            return objectClass;
        }

        public ID getOldId() {
            return oldId;
        }
    }
}
