package ru.pelraro.data.cache;

/**
 * The UI side's object cache: it takes new versions of its objects, keeps them in field indexes,
 * and can hold back its change notifications while a batch of operations is applied.
 */
public interface UpdatableIndexedObjectsCache extends UpdatableObjectsCache, NotificationLockable {
}
