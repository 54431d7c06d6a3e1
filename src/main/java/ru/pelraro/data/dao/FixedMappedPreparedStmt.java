/*
 * Turns database result rows into entity objects, extending ORMLite's MappedPreparedStmt. mapRow
 * first returns any object the store's cache already holds for the row id. Otherwise it creates a
 * blank instance and parks it in the cache, locking notifications when the cache is
 * NotificationLockable. It then assigns plain and foreign fields, then foreign collections, and
 * keeps the cache entry only when shouldBeCached says the result columns cover every own column.
 * setParentInformation stores a parent object that replaces a matching id in a field of the
 * parent's class, and column positions learned on the first successful row are reused for later
 * rows.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.dao.BaseForeignCollection;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.cache.NotificationLockable;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@LogConfig(logTag = "FixedMappedPreparedStmt", logLevel = Level.D)
public class FixedMappedPreparedStmt<T, ID> extends MappedPreparedStmt<T, ID> {

    private static final Log LOG = Log.getLog(FixedMappedPreparedStmt.class);
    /**
     * Null until the first row maps without error, then shared by all later rows of this
     * statement.
     */
    private Map<String, Integer> columnPositions = null;
    private Object parent = null;
    private Object parentId = null;
    /**
     * Decided once in the constructor; when false, rows sit in the cache only while being mapped
     * and are removed afterwards.
     */
    private boolean shouldBeCached;

    public FixedMappedPreparedStmt(TableInfo<T, ID> tableInfo, String sql, FieldType[] argFieldTypes, FieldType[] resultField,
                                   ArgumentHolder[] argHolders, Long limit, StatementBuilder.StatementType statementType) {
        super(tableInfo, sql, argFieldTypes, resultField, argHolders, limit, statementType, true);
        shouldBeCached = resolveShouldBeCached(tableInfo, resultField);
    }

    /**
     * Both a cache and a non-null id are required, so a row with a null id is never put in the
     * cache, not even briefly.
     */
    private static boolean couldUseCache(ObjectCache cache, Object id) {
        return null != cache && null != id;
    }

    /**
     * Caches that are not NotificationLockable are used without locking; mapRow pairs this with
     * unLockNotifications on the normal path and on SQLException.
     */
    private void lockNotifications(ObjectCache cache) {
        if (cache instanceof NotificationLockable) {
            ((NotificationLockable) cache).lock();
        }
    }

    private void putInCache(ObjectCache cache, Object id, T data) {
        if (shouldBeCached) {
            cache.put(clazz, id, data);
        }
    }

    // only fully loaded rows (all own columns present) may be kept in the cache
    private static <T, ID> boolean resolveShouldBeCached(TableInfo<T, ID> tableInfo, FieldType[] results) {
        // Null field arrays mean no caching. Example: table fields id, subject and foreign owner,
        // results id and subject: lengths 3 and 2 differ, the loop skips owner as foreign, finds
        // id and subject present and returns true; without subject it returns false.
        if (tableInfo.getFieldTypes() != null && results != null) {
            // Equal length alone counts as full coverage; which fields are present is not checked
            // in that case.
            if (tableInfo.getFieldTypes().length == results.length) {
                return true;
            }
            for (FieldType field : tableInfo.getFieldTypes()) {
                if (!field.isForeign() && !field.isForeignCollection()
                        && !ArrayUtils.contains(results, field)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void unLockNotifications(ObjectCache cache) {
        if (cache instanceof NotificationLockable) {
            ((NotificationLockable) cache).unlock();
        }
    }

    @Override
    public T mapRow(DatabaseResults results) throws SQLException {
        Map<String, Integer> columnPositions;

        // A local map is filled for the first row so the shared field is set only after that row
        // maps without error.
        if (this.columnPositions == null) {
            columnPositions = new HashMap<String, Integer>();
        }else{
            columnPositions = this.columnPositions;
        }
        // get our id field and if there is a cache use it
        ObjectCache objectCache = results.getObjectCacheForStore();
        // The id is read before the cache lookup; a cached object is returned as it is, without
        // copying this row's values into it.
        Object id = idField.resultToJava(results, columnPositions);
        if (objectCache != null) {
            T obj = objectCache.get(clazz, id);
            if (obj != null) {
                return obj;
            }
        }

        // create our object
        T instance = tableInfo.createObject();

        // The blank instance goes into the cache before its fields are assigned, so assignField,
        // which is given the cache, can find this instance by its id meanwhile.
        if (couldUseCache(objectCache, id)) {
            lockNotifications(objectCache);
            objectCache.put(clazz, id, instance);
        }

        boolean hasForeignCollections = false;
        try {
        // Two passes: foreign collections are built from the instance and id only after every
        // other field has been assigned.
        for (FieldType fieldType : resultsFieldTypes) {
            if (!fieldType.isForeignCollection()) {
                Object val = fieldType.resultToJava(results, columnPositions);
                // When loading children of a known parent, a field declared with the parent's
                // class whose loaded value equals parentId receives the parent object itself, with
                // the flag set to true, instead of the loaded value.
                if (val != null && parent != null && fieldType.getField().getType() == parent.getClass() && val.equals(parentId)) {
                    fieldType.assignField(instance, parent, true, objectCache);
                } else {
                    fieldType.assignField(instance, val, false, objectCache);
                }

            } else {
                hasForeignCollections = true;
            }
        }

        if (hasForeignCollections) {
            for (FieldType fieldType : resultsFieldTypes) {
                if (fieldType.isForeignCollection()) {
                    BaseForeignCollection<?, ?> val = fieldType.buildForeignCollection(instance, id);
                    if (val != null) {
                        fieldType.assignField(instance, val, false, objectCache);
                    }
                }
            }
        }

        } catch (SQLException e) {
            // On failure the half-filled instance is taken out of the cache and notifications are
            // unlocked before the exception is rethrown.
            if (couldUseCache(objectCache, id)) {
                objectCache.remove(clazz, id);
                unLockNotifications(objectCache);
            }
            throw e;
        }

        if (couldUseCache(objectCache, id)) {
            // The temporary entry is removed in every case; putInCache adds it back only when
            // shouldBeCached, so partially loaded rows never stay cached.
            objectCache.remove(clazz, id);
            putInCache(objectCache, id, instance);
            unLockNotifications(objectCache);
            LOG.v("assigned object cached instance " + instance);
        }else{
            LOG.v("not updated object");
        }
        // set the results columns if we have not set them already
        if (this.columnPositions == null) {
            this.columnPositions = columnPositions;
        }
        return instance;
    }

    @Override
    public void setParentInformation(Object parent, Object parentId) {
        this.parent = parent;
        this.parentId = parentId;
    }
}
