/*
 * Writes SocialEntity rows to socials_table_name through Room. The constructor prepares two
 * adapters: an insert-or-replace statement over five columns and a delete-by-id statement, each
 * with a binder from entity fields to placeholders. Every public method first makes Room's check
 * against running inside a suspending transaction, then opens a transaction and runs the adapter.
 * It marks the transaction successful and ends it in finally, so an exception leaves nothing
 * committed. Single and list variants differ only in the adapter call; a list is written inside
 * one transaction.
 */
package ru.pelraro.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entity.SocialEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SocialDao_Impl implements SocialDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SocialEntity> __insertionAdapterOfSocialEntity;

  private final EntityDeletionOrUpdateAdapter<SocialEntity> __deletionAdapterOfSocialEntity;

  public SocialDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSocialEntity = new EntityInsertionAdapter<SocialEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so such an entity is inserted without an
        // explicit _id. A non-zero id is written as given, and OR REPLACE replaces any conflicting
        // row.
        return "INSERT OR REPLACE INTO `socials_table_name` (`_id`,`social_type`,`social_account`,`social_display_name`,`social_contact`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialEntity value) {
        // Placeholders are 1-based in the INSERT's column order: _id, social_type, social_account,
        // social_display_name, social_contact.
        stmt.bindLong(1, value.getId());
        // The type, account and display name can each be bound as NULL when unset; id and contact
        // are always bound as numbers.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        stmt.bindLong(5, value.getContact());
      }
    };
    this.__deletionAdapterOfSocialEntity = new EntityDeletionOrUpdateAdapter<SocialEntity>(__db) {
      @Override
      public String createQuery() {
        // Only _id is matched, so the entity's other fields play no part in deletion.
        return "DELETE FROM `socials_table_name` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SocialEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is bound as a plain long or string.
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(SocialEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSocialEntity.insert(entity);
      // Must come before endTransaction; without it endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(List<? extends SocialEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so one failing entity discards the rest.
      __insertionAdapterOfSocialEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SocialEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSocialEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends SocialEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All deletions share one transaction and commit together; ids with no matching row delete
      // nothing.
      __deletionAdapterOfSocialEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
