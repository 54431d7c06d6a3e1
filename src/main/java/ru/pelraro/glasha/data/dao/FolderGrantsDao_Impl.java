/*
 * Stores folder grant rows in the folders_grants table through Room and reads them back, joined
 * with user_grants, as GrantsModel objects. The constructor builds three adapters once. Each
 * adapter holds a fixed SQL statement and binds a FolderGrantsDbDto's fields to it, and
 * FolderGrantsConverter turns the grants list into text. Every write method wraps its adapter call
 * in its own transaction on the calling thread. The two read methods use the same query: one
 * returns a LiveData that Room refreshes when either joined table changes, the other returns a
 * one-off list.
 */
package ru.pelraro.glasha.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.domain.enums.UserPermissionsEnum;
import ru.pelraro.glasha.domain.models.business.GrantsModel;
import ru.pelraro.glasha.domain.models.business.SystemFolder;
import ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto;
import ru.pelraro.glasha.utils.converter.FolderGrantsConverter;
import ru.pelraro.glasha.utils.converter.SystemFoldersConverter;
import ru.pelraro.glasha.utils.converter.UserPermissionsConverter;

public final class FolderGrantsDao_Impl implements FolderGrantsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FolderGrantsDbDto> __insertionAdapterOfFolderGrantsDbDto;

  /**
   * The converters are plain instances owned by this DAO. The grants converter works both ways,
   * while the other two only decode columns that come from user_grants in the join queries.
   */
  private final FolderGrantsConverter __folderGrantsConverter = new FolderGrantsConverter();

  private final SystemFoldersConverter __systemFoldersConverter = new SystemFoldersConverter();

  private final UserPermissionsConverter __userPermissionsConverter = new UserPermissionsConverter();

  private final EntityDeletionOrUpdateAdapter<FolderGrantsDbDto> __deletionAdapterOfFolderGrantsDbDto;

  private final EntityDeletionOrUpdateAdapter<FolderGrantsDbDto> __updateAdapterOfFolderGrantsDbDto;

  public FolderGrantsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderGrantsDbDto = new EntityInsertionAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a unique key deletes the
        // old row and takes its place, so the insert does not fail.
        return "INSERT OR REPLACE INTO `folders_grants` (`id`,`owner_email`,`account`,`grants`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        // Placeholders are filled in column order. The id is bound with no null check, and null
        // strings become SQL NULL. For example, id 7, owner null and account "a" bind 7, NULL and
        // "a", then the converted grants text.
        stmt.bindLong(1, value.getId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount());
        }
        // The whole grants list is stored as one text value, and a null from the converter leaves
        // the column NULL.
        final String _tmp = __folderGrantsConverter.grantsToString(value.getGrants());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfFolderGrantsDbDto = new EntityDeletionOrUpdateAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on id alone, so every other field of the dto is ignored.
        return "DELETE FROM `folders_grants` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // An update keeps the row, so the user_grants rows that refer to its id stay.
    this.__updateAdapterOfFolderGrantsDbDto = new EntityDeletionOrUpdateAdapter<FolderGrantsDbDto>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 writes back the same id that placeholder 5 matches, so the key never
        // changes. OR ABORT makes a constraint clash fail this statement instead of replacing
        // another row.
        return "UPDATE OR ABORT `folders_grants` SET `id` = ?,`owner_email` = ?,`account` = ?,`grants` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto value) {
        stmt.bindLong(1, value.getId());
        if (value.getOwnerEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOwnerEmail());
        }
        if (value.getAccount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccount());
        }
        final String _tmp = __folderGrantsConverter.grantsToString(value.getGrants());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        // The fifth placeholder feeds the WHERE clause, so a dto whose id matches no row changes
        // nothing.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  /**
   * Returns no classes, because every converter this DAO uses is created here with new rather than
   * supplied by the database.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertOrReplace(final FolderGrantsDbDto folderGrantsDbDto) {
    // Room throws here if the call comes from inside a suspending transaction's context, which
    // these blocking methods must not share.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderGrantsDbDto.insert(folderGrantsDbDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends FolderGrantsDbDto> folderGrantsDbDtoList) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in under one transaction. If any insert throws, endTransaction runs
    // without the success mark, and the earlier rows of the list are rolled back too.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolderGrantsDbDto.insert(folderGrantsDbDtoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final FolderGrantsDbDto folderGrantsDbDto) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, so the caller gets 0 when no row has
      // the dto's id.
      _total += __updateAdapterOfFolderGrantsDbDto.handle(folderGrantsDbDto);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FolderGrantsDbDto folderGrantsDbDto) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFolderGrantsDbDto.handle(folderGrantsDbDto);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends FolderGrantsDbDto> folderGrantsDbDtoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each element inside this single transaction; an id
      // with no row simply changes nothing.
      __deletionAdapterOfFolderGrantsDbDto.handleMultiple(folderGrantsDbDtoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<GrantsModel>> observeGrantsByAccount(final String account) {
    // The LEFT JOIN keeps every folder row of the account even when user_grants has no row with
    // that id. In that case systemFolders and permissions come back NULL and reach their
    // converters as null. The selected column order fixes the cursor indexes 0 to 4 read below.
    final String _sql = "SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id WHERE grant.account = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account binds NULL. Because account = NULL is never true in SQL, the LiveData then
    // always yields an empty list.
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    // Room reruns the callable whenever folders_grants or user_grants is invalidated while the
    // LiveData is active. user_grants must be listed because the joined columns come from it. The
    // false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"folders_grants","user_grants"}, false, new Callable<List<GrantsModel>>() {
      @Override
      public List<GrantsModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count up front, and an account with no rows gives an
          // empty list rather than null.
          final List<GrantsModel> _result = new ArrayList<GrantsModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpFolderId;
            _tmpFolderId = _cursor.getLong(0);
            final String _tmpGrants;
            if (_cursor.isNull(1)) {
              _tmpGrants = null;
            } else {
              _tmpGrants = _cursor.getString(1);
            }
            final List<GrantsEnum> _tmpGrants1;
            _tmpGrants1 = __folderGrantsConverter.stringToGrants(_tmpGrants);
            final String _tmpOwner;
            if (_cursor.isNull(2)) {
              _tmpOwner = null;
            } else {
              _tmpOwner = _cursor.getString(2);
            }
            final String _tmpSystemFolders;
            if (_cursor.isNull(3)) {
              _tmpSystemFolders = null;
            } else {
              _tmpSystemFolders = _cursor.getString(3);
            }
            final List<SystemFolder> _tmpSystemFolders1;
            _tmpSystemFolders1 = __systemFoldersConverter.stringToFolders(_tmpSystemFolders);
            final String _tmpPermissions;
            if (_cursor.isNull(4)) {
              _tmpPermissions = null;
            } else {
              _tmpPermissions = _cursor.getString(4);
            }
            final List<UserPermissionsEnum> _tmpPermissions1;
            _tmpPermissions1 = __userPermissionsConverter.stringToPermissions(_tmpPermissions);
            // GrantsModel takes owner before grants, unlike the column order, so the arguments are
            // reordered here.
            _result.add(new GrantsModel(_tmpFolderId,_tmpOwner,_tmpGrants1,_tmpSystemFolders1,_tmpPermissions1));
          }
          return _result;
        } finally {
          // Each run closes only its own cursor and leaves the bound statement ready for the next
          // run.
          _cursor.close();
        }
      }

      // The query is reused on every invalidation, so it is released only when the callable is collected
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<GrantsModel> getAllGrants() {
    // Uses the same join as observeGrantsByAccount but without the account filter, so it returns
    // the rows of all accounts at once.
    final String _sql = "SELECT grant.id AS folderId, grant.grants, grant.owner_email as owner, ug.system_folders as systemFolders, ug.permissions FROM folders_grants AS grant LEFT JOIN user_grants AS ug ON grant.id = ug.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<GrantsModel> _result = new ArrayList<GrantsModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpFolderId;
        _tmpFolderId = _cursor.getLong(0);
        final String _tmpGrants;
        if (_cursor.isNull(1)) {
          _tmpGrants = null;
        } else {
          _tmpGrants = _cursor.getString(1);
        }
        final List<GrantsEnum> _tmpGrants1;
        _tmpGrants1 = __folderGrantsConverter.stringToGrants(_tmpGrants);
        final String _tmpOwner;
        if (_cursor.isNull(2)) {
          _tmpOwner = null;
        } else {
          _tmpOwner = _cursor.getString(2);
        }
        final String _tmpSystemFolders;
        if (_cursor.isNull(3)) {
          _tmpSystemFolders = null;
        } else {
          _tmpSystemFolders = _cursor.getString(3);
        }
        final List<SystemFolder> _tmpSystemFolders1;
        _tmpSystemFolders1 = __systemFoldersConverter.stringToFolders(_tmpSystemFolders);
        final String _tmpPermissions;
        if (_cursor.isNull(4)) {
          _tmpPermissions = null;
        } else {
          _tmpPermissions = _cursor.getString(4);
        }
        final List<UserPermissionsEnum> _tmpPermissions1;
        _tmpPermissions1 = __userPermissionsConverter.stringToPermissions(_tmpPermissions);
        // The constructor arguments follow the same reordering as the LiveData version.
        _result.add(new GrantsModel(_tmpFolderId,_tmpOwner,_tmpGrants1,_tmpSystemFolders1,_tmpPermissions1));
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used only once, so it is released right after the cursor is closed.
      _statement.release();
    }
  }
}
