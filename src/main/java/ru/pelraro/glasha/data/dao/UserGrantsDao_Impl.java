/*
 * Writes and deletes rows of the user_grants table through Room, and offers no read methods. The
 * constructor builds one insert adapter and one delete adapter. Before binding, the insert adapter
 * turns the system folders list and the permissions list into text with their converters. Each
 * public method runs its adapter call in its own transaction on the calling thread, and the list
 * variants put all of their elements under that one transaction.
 */
package ru.pelraro.glasha.data.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

public final class UserGrantsDao_Impl implements UserGrantsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserGrantsDbDto> __insertionAdapterOfUserGrantsDbDto;

  private final SystemFoldersConverter __systemFoldersConverter = new SystemFoldersConverter();

  private final UserPermissionsConverter __userPermissionsConverter = new UserPermissionsConverter();

  private final EntityDeletionOrUpdateAdapter<UserGrantsDbDto> __deletionAdapterOfUserGrantsDbDto;

  public UserGrantsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserGrantsDbDto = new EntityInsertionAdapter<UserGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // This DAO has no update method, so inserting again with OR REPLACE is its only way to
        // change an existing row; a clash on a unique key replaces the old row.
        return "INSERT OR REPLACE INTO `user_grants` (`id`,`owner_email`,`system_folders`,`permissions`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGrantsDbDto value) {
        // The id is bound with no null check, and a null owner email becomes SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        // Both lists are stored as text columns, and a null from either converter becomes SQL
        // NULL. FolderGrantsDao_Impl reads these same system_folders and permissions columns
        // through its join.
        final String _tmp = __systemFoldersConverter.foldersToString(value.getSystemFolders());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1 = __userPermissionsConverter.permissionsToString(value.getPermissions());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfUserGrantsDbDto = new EntityDeletionOrUpdateAdapter<UserGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deleting with a dto that has any other field values still
        // removes the row with that id.
        return "DELETE FROM `user_grants` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserGrantsDbDto value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  /**
   * Returns no classes, because both converters are created here with new.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final UserGrantsDbDto userGrantsDbDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserGrantsDbDto.insert(userGrantsDbDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends UserGrantsDbDto> userGrantsDbDtoList) {
    __db.assertNotSuspendingTransaction();
    // If any element fails, the transaction ends without the success mark, and every row of the
    // list is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserGrantsDbDto.insert(userGrantsDbDtoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserGrantsDbDto userGrantsDbDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserGrantsDbDto.handle(userGrantsDbDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends UserGrantsDbDto> userGrantsDbDtoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple executes the DELETE once for each element within this transaction.
      __deletionAdapterOfUserGrantsDbDto.handleMultiple(userGrantsDbDtoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
