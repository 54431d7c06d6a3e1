/*
 * Opens the contacts database through Room and checks that an existing file has the expected shape
 * before use. createOpenHelper wires a RoomOpenHelper whose delegate creates the three tables with
 * their indexes, drops them on a destructive migration, validates a file table by table and, on
 * open, hands the database to the invalidation tracker and the registered callbacks. The three DAO
 * getters each build their implementation once, lazily, against this database instance.
 * clearAllTables empties the same three tables that the tracker watches.
 */
package ru.pelraro.data.db;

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

import ru.pelraro.data.dao.PhoneDao;
import ru.pelraro.data.dao.PhoneDao_Impl;
import ru.pelraro.data.dao.RoomContactDao;
import ru.pelraro.data.dao.RoomContactDao_Impl;
import ru.pelraro.data.dao.SocialDao;
import ru.pelraro.data.dao.SocialDao_Impl;

/**
 * Room implementation of ContactsRoomDb at schema version 2: the address book contacts (email and
 * account unique together, the priority indexed), their phones and their social accounts, in the
 * tables and columns of the OrmLite contacts database. The identity hashes are not Room's (no
 * annotation processing here): they are the MD5 of the statements that create the tables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ContactsRoomDb_Impl extends ContactsRoomDb {
  // Each DAO is built at most once per database instance; volatile lets the unlocked read in its
  // getter see a DAO fully built by another thread.
  private volatile RoomContactDao _roomContactDao;

  private volatile PhoneDao _phoneDao;

  private volatile SocialDao _socialDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 is the schema version Room compares with the file's own version: a new
    // file goes through createAllTables, an older one through the migrations given to the builder.
    // The two hashes at the end are the expected identity hash and a legacy hash; on open Room
    // compares the hash stored in room_master_table with both and refuses to open if it matches
    // neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns and types here must agree with onValidateSchema below, because a file
        // created here is later validated against it. Besides _id, priority is the only NOT NULL
        // column of contact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT, `email_words` TEXT, `name` TEXT, `lastname` TEXT, `name_words` TEXT, `display_name` TEXT, `priority` INTEGER NOT NULL, `_data` TEXT, `account` TEXT, `gender` TEXT, `company` TEXT, `job_title` TEXT, `boss` TEXT, `address` TEXT, `comment` TEXT, `birthday` TEXT, `labels` TEXT, `server_id` TEXT)");
        // Email and account are unique as a pair, so one address may appear once per account;
        // SQLite treats NULLs as distinct, so rows with a null email never collide here.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_contact_email_account` ON `contact` (`email`, `account`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `priority_index` ON `contact` (`priority`)");
        // `contact` here and `social_contact` below hold the owning contact's _id, but no foreign
        // key is declared. The database itself therefore neither checks these ids nor removes
        // these rows when their contact is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contact_phone` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `phone_number` TEXT, `contact` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `socials_table_name` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `social_type` TEXT, `social_account` TEXT, `social_display_name` TEXT, `social_contact` INTEGER NOT NULL)");
        // Room reads the identity hash back from this table on every open; INSERT OR REPLACE keeps
        // it at the one row Room looks up.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '45491560787ac3a8ef90ee8f0972030a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a destructive migration. The master table is kept, and the callbacks hear
        // of the loss only after all three drops.
        _db.execSQL("DROP TABLE IF EXISTS `contact`");
        _db.execSQL("DROP TABLE IF EXISTS `contact_phone`");
        _db.execSQL("DROP TABLE IF EXISTS `socials_table_name`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The open helper calls this after createAllTables has built a fresh file, so the
        // callbacks already find the tables present.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first, so the database counts as open for the tracker and for any query issued
        // from the callbacks below; the tracker then installs its change tracking on this same
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Clears Room's full-text sync triggers before any migration step; none of these three
        // tables is a full-text table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table from the same column list as createAllTables;
        // the Column arguments are name, type, NOT NULL, primary key position (1 only for _id) and
        // default. Each table is read back with TableInfo.read and compared, and the first
        // mismatch ends validation with an Expected/Found report naming the entity class.
        final HashMap<String, TableInfo.Column> _columnsContact = new HashMap<String, TableInfo.Column>(19);
        _columnsContact.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("email_words", new TableInfo.Column("email_words", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("name_words", new TableInfo.Column("name_words", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("_data", new TableInfo.Column("_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("account", new TableInfo.Column("account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("job_title", new TableInfo.Column("job_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("boss", new TableInfo.Column("boss", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContact.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContact = new HashSet<TableInfo.Index>(2);
        // The sort order of every indexed column must be listed, all ascending here, to equal what
        // TableInfo.read reports for the indexes made in createAllTables.
        _indicesContact.add(new TableInfo.Index("index_contact_email_account", true, Arrays.asList("email", "account"), Arrays.asList("ASC", "ASC")));
        _indicesContact.add(new TableInfo.Index("priority_index", false, Arrays.asList("priority"), Arrays.asList("ASC")));
        final TableInfo _infoContact = new TableInfo("contact", _columnsContact, _foreignKeysContact, _indicesContact);
        final TableInfo _existingContact = TableInfo.read(_db, "contact");
        if (!_infoContact.equals(_existingContact)) {
          return new RoomOpenHelper.ValidationResult(false, "contact(ru.pelraro.data.entity.ContactEntity).\n"
                  + " Expected:\n" + _infoContact + "\n"
                  + " Found:\n" + _existingContact);
        }
        final HashMap<String, TableInfo.Column> _columnsContactPhone = new HashMap<String, TableInfo.Column>(4);
        _columnsContactPhone.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactPhone.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactPhone.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsContactPhone.put("contact", new TableInfo.Column("contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indexes are expected on contact_phone, matching its CREATE statement;
        // adding either there means adding it here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysContactPhone = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContactPhone = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContactPhone = new TableInfo("contact_phone", _columnsContactPhone, _foreignKeysContactPhone, _indicesContactPhone);
        final TableInfo _existingContactPhone = TableInfo.read(_db, "contact_phone");
        if (!_infoContactPhone.equals(_existingContactPhone)) {
          return new RoomOpenHelper.ValidationResult(false, "contact_phone(ru.pelraro.data.entity.PhoneEntity).\n"
                  + " Expected:\n" + _infoContactPhone + "\n"
                  + " Found:\n" + _existingContactPhone);
        }
        final HashMap<String, TableInfo.Column> _columnsSocialsTableName = new HashMap<String, TableInfo.Column>(5);
        _columnsSocialsTableName.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_type", new TableInfo.Column("social_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_account", new TableInfo.Column("social_account", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_display_name", new TableInfo.Column("social_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSocialsTableName.put("social_contact", new TableInfo.Column("social_contact", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSocialsTableName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSocialsTableName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSocialsTableName = new TableInfo("socials_table_name", _columnsSocialsTableName, _foreignKeysSocialsTableName, _indicesSocialsTableName);
        final TableInfo _existingSocialsTableName = TableInfo.read(_db, "socials_table_name");
        if (!_infoSocialsTableName.equals(_existingSocialsTableName)) {
          return new RoomOpenHelper.ValidationResult(false, "socials_table_name(ru.pelraro.data.entity.SocialEntity).\n"
                  + " Expected:\n" + _infoSocialsTableName + "\n"
                  + " Found:\n" + _existingSocialsTableName);
        }
        // Reached only when all three tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "45491560787ac3a8ef90ee8f0972030a", "d717673b7cadcd40b91054fa18c4e572");
    // The file name and the SQLite open-helper factory come from the configuration built by the
    // Room builder; the callback above drives creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so the tracker watches exactly these
    // three tables by name, and an observer for any other table name is rejected.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "contact","contact_phone","socials_table_name");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contact`");
      _db.execSQL("DELETE FROM `contact_phone`");
      _db.execSQL("DELETE FROM `socials_table_name`");
      super.setTransactionSuccessful();
    } finally {
      // This cleanup runs even when a delete threw. The transaction is ended, the WAL is
      // checkpointed so the freed pages reach the main file, and VACUUM, which SQLite forbids
      // inside a transaction, runs only when no outer transaction is still open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its implementation needs; Room checks these against
    // the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RoomContactDao.class, RoomContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhoneDao.class, PhoneDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SocialDao.class, SocialDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // There are no auto-migrations, so moving a file from an older version relies only on the
    // migrations given to the builder.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public RoomContactDao getRoomContactDao() {
    // Double-checked creation: the unlocked read serves the common case, and the re-check under
    // the lock on this database keeps two threads from building two DAOs.
    if (_roomContactDao != null) {
      return _roomContactDao;
    } else {
      synchronized(this) {
        if(_roomContactDao == null) {
          _roomContactDao = new RoomContactDao_Impl(this);
        }
        return _roomContactDao;
      }
    }
  }

  @Override
  public PhoneDao getPhoneDao() {
    // Same once-only creation as getRoomContactDao, under the same lock.
    if (_phoneDao != null) {
      return _phoneDao;
    } else {
      synchronized(this) {
        if(_phoneDao == null) {
          _phoneDao = new PhoneDao_Impl(this);
        }
        return _phoneDao;
      }
    }
  }

  @Override
  public SocialDao getSocialDao() {
    // Same once-only creation as getRoomContactDao, under the same lock.
    if (_socialDao != null) {
      return _socialDao;
    } else {
      synchronized(this) {
        if(_socialDao == null) {
          _socialDao = new SocialDao_Impl(this);
        }
        return _socialDao;
      }
    }
  }
}
