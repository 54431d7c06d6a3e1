/*
 * Room database for two tables, folders_grants and user_grants, in which each user_grants row is
 * tied by id to a folders_grants row and is deleted with it. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema at version 2, then
 * hands that callback to the SQLite helper factory from the configuration.
 * createInvalidationTracker watches both tables. Each DAO getter builds its DAO lazily, at most
 * once, and passes this database to it.
 */
package ru.pelraro.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.glasha.data.dao.FolderGrantsDao;
import ru.pelraro.glasha.data.dao.FolderGrantsDao_Impl;
import ru.pelraro.glasha.data.dao.UserGrantsDao;
import ru.pelraro.glasha.data.dao.UserGrantsDao_Impl;

public final class RoomDB_Impl extends RoomDB {
  /**
   * This field and the one below cache the lazily built DAOs. They are volatile so that the
   * getters' unlocked first read sees an instance that another thread has finished building.
   */
  private volatile FolderGrantsDao _folderGrantsDao;

  private volatile UserGrantsDao _userGrantsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper checks the version 2 and the first hash passed after the delegate against the
    // stored schema on open. That hash must equal the one inserted into room_master_table in
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // account is the only nullable column in either table, and the validation map below marks
        // it notNull false to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `folders_grants` (`id` INTEGER NOT NULL, `owner_email` TEXT NOT NULL, `account` TEXT, `grants` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_folders_grants_account_owner_email_id` ON `folders_grants` (`account`, `owner_email`, `id`)");
        // With foreign keys enabled, deleting a folders_grants row also deletes the user_grants
        // row with the same id, and a user_grants id must already exist in folders_grants. Changes
        // to the parent id are not cascaded.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_grants` (`id` INTEGER NOT NULL, `owner_email` TEXT NOT NULL, `system_folders` TEXT NOT NULL, `permissions` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`id`) REFERENCES `folders_grants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_grants_id_owner_email` ON `user_grants` (`id`, `owner_email`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fa11b747ad6fa109a0edca46bdf541d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables for a destructive migration, then notifies each registered callback.
        // mCallbacks may be null, so it is checked before each loop.
        _db.execSQL("DROP TABLE IF EXISTS `folders_grants`");
        _db.execSQL("DROP TABLE IF EXISTS `user_grants`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migrations run. This schema declares no FTS tables,
        // and onPostMigrate recreates nothing.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of folders_grants and compares it with what TableInfo.read
        // finds in the file. On a mismatch it returns an invalid result naming the table, its
        // entity class and both shapes, and user_grants is then not checked. The fourth Column
        // argument is the primary-key position, so id gets 1 and every other column gets 0.
        final HashMap<String, TableInfo.Column> _columnsFoldersGrants = new HashMap<String, TableInfo.Column>(4);
        _columnsFoldersGrants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("owner_email", new TableInfo.Column("owner_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFoldersGrants.put("grants", new TableInfo.Column("grants", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFoldersGrants = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFoldersGrants = new HashSet<TableInfo.Index>(1);
        // Index columns and their ASC orders are compared too, so the index in createAllTables
        // must keep account, owner_email, id in this order.
        _indicesFoldersGrants.add(new TableInfo.Index("index_folders_grants_account_owner_email_id", true, Arrays.asList("account", "owner_email", "id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoFoldersGrants = new TableInfo("folders_grants", _columnsFoldersGrants, _foreignKeysFoldersGrants, _indicesFoldersGrants);
        final TableInfo _existingFoldersGrants = TableInfo.read(_db, "folders_grants");
        if (!_infoFoldersGrants.equals(_existingFoldersGrants)) {
          return new RoomOpenHelper.ValidationResult(false, "folders_grants(ru.pelraro.glasha.domain.models.db.FolderGrantsDbDto).\n"
                  + " Expected:\n" + _infoFoldersGrants + "\n"
                  + " Found:\n" + _existingFoldersGrants);
        }
        final HashMap<String, TableInfo.Column> _columnsUserGrants = new HashMap<String, TableInfo.Column>(4);
        _columnsUserGrants.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("owner_email", new TableInfo.Column("owner_email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("system_folders", new TableInfo.Column("system_folders", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserGrants.put("permissions", new TableInfo.Column("permissions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGrants = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are parent table, on-delete, on-update, child columns and parent columns,
        // matching the DDL. A table whose key lacked ON DELETE CASCADE would fail validation here.
        _foreignKeysUserGrants.add(new TableInfo.ForeignKey("folders_grants", "CASCADE", "NO ACTION", Arrays.asList("id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesUserGrants = new HashSet<TableInfo.Index>(1);
        _indicesUserGrants.add(new TableInfo.Index("index_user_grants_id_owner_email", true, Arrays.asList("id", "owner_email"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoUserGrants = new TableInfo("user_grants", _columnsUserGrants, _foreignKeysUserGrants, _indicesUserGrants);
        final TableInfo _existingUserGrants = TableInfo.read(_db, "user_grants");
        if (!_infoUserGrants.equals(_existingUserGrants)) {
          return new RoomOpenHelper.ValidationResult(false, "user_grants(ru.pelraro.glasha.domain.models.db.UserGrantsDbDto).\n"
                  + " Expected:\n" + _infoUserGrants + "\n"
                  + " Found:\n" + _existingUserGrants);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3fa11b747ad6fa109a0edca46bdf541d", "52f85bdba86545531e852b0d5bf8f15d");
    // The helper gets the database name from the builder configuration and the Room callback
    // above. The factory in that configuration decides which SQLite implementation backs it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views exist, so both maps are empty and only the two real tables are
    // observed for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "folders_grants","user_grants");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports, so Room can
    // match them against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FolderGrantsDao.class, FolderGrantsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserGrantsDao.class, UserGrantsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared. Arrays.asList() with no arguments gives an empty fixed-size
    // list, so callers cannot add to it.
    return Arrays.asList();
  }

  @Override
  public FolderGrantsDao getFolderGrantsDao() {
    // Double-checked lazy init. The unlocked read returns a ready instance cheaply, and the second
    // check under the lock on this keeps two threads from each creating a DAO. getUserGrantsDao
    // uses the same pattern on the same monitor.
    if (_folderGrantsDao != null) {
      return _folderGrantsDao;
    } else {
      synchronized(this) {
        if(_folderGrantsDao == null) {
          _folderGrantsDao = new FolderGrantsDao_Impl(this);
        }
        return _folderGrantsDao;
      }
    }
  }

  @Override
  public UserGrantsDao getUserGrantsDao() {
    if (_userGrantsDao != null) {
      return _userGrantsDao;
    } else {
      synchronized(this) {
        if(_userGrantsDao == null) {
          _userGrantsDao = new UserGrantsDao_Impl(this);
        }
        return _userGrantsDao;
      }
    }
  }
}
