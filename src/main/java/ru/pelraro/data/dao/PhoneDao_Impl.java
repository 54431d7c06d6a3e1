/*
 * Writes PhoneEntity rows to the contact_phone table through Room. The constructor prepares two
 * adapters: one insert-or-replace statement and one delete-by-id statement, each with a binder
 * from entity fields to placeholders. Every public method first makes Room's check against running
 * inside a suspending transaction, then opens a transaction and runs the adapter. It marks the
 * transaction successful and ends it in finally, so a thrown exception leaves the write rolled
 * back. List variants write all entities in one transaction.
 */
package ru.pelraro.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entity.PhoneEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhoneDao_Impl implements PhoneDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PhoneEntity> __insertionAdapterOfPhoneEntity;

  private final EntityDeletionOrUpdateAdapter<PhoneEntity> __deletionAdapterOfPhoneEntity;

  public PhoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoneEntity = new EntityInsertionAdapter<PhoneEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so such an entity is inserted without an
        // explicit _id. A non-zero id, such as 5, is written as given, and OR REPLACE replaces any
        // row it conflicts with.
        return "INSERT OR REPLACE INTO `contact_phone` (`_id`,`type`,`phone_number`,`contact`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
        // Placeholders are 1-based and follow the column order of the INSERT above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        // Only the phone number can be bound as NULL; type and contact are always bound as
        // numbers.
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNumber());
        }
        stmt.bindLong(4, value.getContact());
      }
    };
    this.__deletionAdapterOfPhoneEntity = new EntityDeletionOrUpdateAdapter<PhoneEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion keys on _id alone; the entity's other fields are not compared.
        return "DELETE FROM `contact_phone` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is bound as a plain long or string.
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(PhoneEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneEntity.insert(entity);
      // Must come before endTransaction; without it endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(List<? extends PhoneEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole list, so a failure on any entity discards all of them.
      __insertionAdapterOfPhoneEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PhoneEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPhoneEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends PhoneEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction; entities whose id matches no row simply delete
      // nothing.
      __deletionAdapterOfPhoneEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
