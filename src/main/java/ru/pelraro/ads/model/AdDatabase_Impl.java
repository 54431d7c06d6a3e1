/*
 * Opens the ads database through Room at schema version 2 and hands out its five DAOs.
 * RoomOpenHelper drives the delegate built in createOpenHelper: a new file gets createAllTables
 * and then onCreate. An older file gets onPreMigrate, the migrations, onValidateSchema and
 * onPostMigrate. Every open ends in onOpen, which starts the invalidation tracker. The same five
 * table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, and a change to one must be made in all of them,
 * together with the identity hash. Each DAO is built on first request and then kept for the life
 * of this object, so all of them share this database and its tracker.
 */
package ru.pelraro.ads.model;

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

import ru.pelraro.ads.model.source.local.dao.AdBannerDao;
import ru.pelraro.ads.model.source.local.dao.AdBannerDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdConfigDao;
import ru.pelraro.ads.model.source.local.dao.AdConfigDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdProviderDao;
import ru.pelraro.ads.model.source.local.dao.AdProviderDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao;
import ru.pelraro.ads.model.source.local.dao.AdStatisticDao_Impl;
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao;
import ru.pelraro.ads.model.source.local.dao.AdTrackingDao_Impl;

/**
 * Room implementation of AdDatabase at schema version 2: the stored ad config, its banners, their
 * providers and statistics pixels, and the tracking urls waiting to be sent.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AdDatabase_Impl extends AdDatabase {
  // These five DAO fields start null and are each set once by their getter below. Because they are
  // volatile, a thread that reads one without taking the lock still sees the fully built object.
  private volatile AdConfigDao _configDao;

  private volatile AdBannerDao _bannerDao;

  private volatile AdProviderDao _providerDao;

  private volatile AdStatisticDao _statisticDao;

  private volatile AdTrackingDao _trackingDao;

  // Room calls this once while building the database. The helper it returns owns the SQLite file,
  // and every create, migrate, validate and open step below runs through the callback wired into
  // it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version given to the delegate is the schema version recorded in the file. A file at
    // another version goes through Room's migration or downgrade handling before it can be used.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS on each statement means a file that already holds some of these tables
        // keeps them and their rows, and only the missing ones are made. AUTOINCREMENT on every id
        // makes SQLite hand out ids above any ever used, even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_config` (`segment` TEXT NOT NULL, `ttlSeconds` INTEGER NOT NULL, `preloadEnabled` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showClose` INTEGER, `useSquareIcon` INTEGER, `useColoredBg` INTEGER, `isAdsIconBackgroundEnabled` INTEGER, `isButtonForMtMultiformatEnabled` INTEGER, `showDisclaimerDuration` INTEGER, `isLabelVisible` INTEGER)");
        // configId is NOT NULL but carries no foreign key, so SQLite does not check that it names
        // an ad_config row. Keeping banners in step with their config is up to the code that
        // writes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdBannerEntity` (`configId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter` TEXT, `exclude` TEXT, `position` INTEGER, `closedTime` INTEGER, `letterInjectionMin` INTEGER, `closedTimeout` INTEGER, `prefetchDistance` INTEGER, `isForegroundReloadEnabled` INTEGER, `alternateAdId` INTEGER, `offset` INTEGER, `location` TEXT, `senderRegex` TEXT, `whitelist` TEXT, `frequency` INTEGER, `timeout` INTEGER, `interstitialLocation` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdStatisticEntity` (`statisticUrl` TEXT NOT NULL, `actionType` TEXT NOT NULL, `bannerId` INTEGER, `extrasProviderId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Only providerType, placementId, delayTimeout and id are NOT NULL. Every other column,
        // the parallax_ group included, may be null, so a reader must handle a row that has only
        // those four set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdProviderEntity` (`providerType` TEXT NOT NULL, `placementId` TEXT NOT NULL, `delayTimeout` INTEGER NOT NULL, `mytargetPayload` TEXT, `mytargetData` TEXT, `fbBid` TEXT, `prebidId` TEXT, `bannerId` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `extrasBannerId` INTEGER, `trackingLink` TEXT, `type` TEXT, `adChoices` TEXT, `parallax_imageUrl` TEXT, `parallax_imageWidth` INTEGER, `parallax_imageHeight` INTEGER, `parallax_places` INTEGER, `parallax_compactPlaces` INTEGER, `mediation` TEXT, `title` TEXT, `description` TEXT, `iconUrl` TEXT, `imageUrl` TEXT, `rating` TEXT, `deepLink` TEXT, `callToAction` TEXT, `externId` TEXT, `disclaimer` TEXT, `ageRestrictions` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracking_table` (`url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here equals the first hash passed to RoomOpenHelper. On later
        // opens Room compares the stored value with that hash to tell whether the file's schema is
        // the one this class expects. INSERT OR REPLACE keeps a single row under its fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b4f577ae4f437101a2b37d89ec169dff')");
      }

      // Room calls this when it falls back to destructive migration. It drops the five data tables
      // and leaves room_master_table in place, because createAllTables overwrites its row
      // afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter, because no foreign keys link these tables.
        _db.execSQL("DROP TABLE IF EXISTS `ad_config`");
        _db.execSQL("DROP TABLE IF EXISTS `AdBannerEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AdStatisticEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AdProviderEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `tracking_table`");
        // mCallbacks may be null when no callback was added to the builder, so each loop over it
        // in this delegate is guarded. Callbacks are called in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // RoomOpenHelper calls createAllTables before this, so a callback's onCreate already finds
      // every table in place.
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
        // mDatabase is set before the tracker starts and before callbacks run, because both work
        // on this connection.
        mDatabase = _db;
        // Sets up change tracking on this connection, so observed queries on the five tables are
        // told of later writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations run. This schema declares no
        // FTS table, so the call finds triggers only if an older schema left some behind.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after migration, because this schema has no FTS triggers to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Room calls this after migrations, and also when a file has no identity record to compare,
      // to check each table against what the entities expect. Tables are checked in order and the
      // first mismatch returns at once, so the message names only that table. A false result makes
      // Room refuse to open the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAdConfig = new HashMap<String, TableInfo.Column>(12);
        _columnsAdConfig.put("segment", new TableInfo.Column("segment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("ttlSeconds", new TableInfo.Column("ttlSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("preloadEnabled", new TableInfo.Column("preloadEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The Column arguments are name, declared type, not-null, primary-key position, default
        // and origin. For example, id is (INTEGER, true, 1) because the table declares it INTEGER
        // PRIMARY KEY NOT NULL, while plain columns carry position 0.
        _columnsAdConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("showClose", new TableInfo.Column("showClose", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("useSquareIcon", new TableInfo.Column("useSquareIcon", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("useColoredBg", new TableInfo.Column("useColoredBg", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("isAdsIconBackgroundEnabled", new TableInfo.Column("isAdsIconBackgroundEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("isButtonForMtMultiformatEnabled", new TableInfo.Column("isButtonForMtMultiformatEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("showDisclaimerDuration", new TableInfo.Column("showDisclaimerDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdConfig.put("isLabelVisible", new TableInfo.Column("isLabelVisible", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign-key and index sets are compared too. An index found in the file but
        // not listed here therefore fails the check just as a wrong column would.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdConfig = new TableInfo("ad_config", _columnsAdConfig, _foreignKeysAdConfig, _indicesAdConfig);
        // TableInfo.read inspects the live file. For a table that is absent it yields no columns,
        // which never equals the expected info, so a missing table fails validation as well.
        final TableInfo _existingAdConfig = TableInfo.read(_db, "ad_config");
        if (! _infoAdConfig.equals(_existingAdConfig)) {
          return new RoomOpenHelper.ValidationResult(false, "ad_config(ru.pelraro.ads.model.entity.AdConfigEntity).\n"
                  + " Expected:\n" + _infoAdConfig + "\n"
                  + " Found:\n" + _existingAdConfig);
        }
        // Only configId and id are NOT NULL in this table, mirroring its CREATE statement. A
        // column's nullability must agree between the two, or every validation of an existing file
        // fails.
        final HashMap<String, TableInfo.Column> _columnsAdBannerEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsAdBannerEntity.put("configId", new TableInfo.Column("configId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("filter", new TableInfo.Column("filter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("exclude", new TableInfo.Column("exclude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("closedTime", new TableInfo.Column("closedTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("letterInjectionMin", new TableInfo.Column("letterInjectionMin", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("closedTimeout", new TableInfo.Column("closedTimeout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("prefetchDistance", new TableInfo.Column("prefetchDistance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("isForegroundReloadEnabled", new TableInfo.Column("isForegroundReloadEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("alternateAdId", new TableInfo.Column("alternateAdId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("offset", new TableInfo.Column("offset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("senderRegex", new TableInfo.Column("senderRegex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("whitelist", new TableInfo.Column("whitelist", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("frequency", new TableInfo.Column("frequency", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("timeout", new TableInfo.Column("timeout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdBannerEntity.put("interstitialLocation", new TableInfo.Column("interstitialLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdBannerEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdBannerEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdBannerEntity = new TableInfo("AdBannerEntity", _columnsAdBannerEntity, _foreignKeysAdBannerEntity, _indicesAdBannerEntity);
        final TableInfo _existingAdBannerEntity = TableInfo.read(_db, "AdBannerEntity");
        if (! _infoAdBannerEntity.equals(_existingAdBannerEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AdBannerEntity(ru.pelraro.ads.model.entity.AdBannerEntity).\n"
                  + " Expected:\n" + _infoAdBannerEntity + "\n"
                  + " Found:\n" + _existingAdBannerEntity);
        }
        // Statistic rows point at a banner or a provider only through the nullable bannerId and
        // extrasProviderId, and no foreign key enforces either link.
        final HashMap<String, TableInfo.Column> _columnsAdStatisticEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsAdStatisticEntity.put("statisticUrl", new TableInfo.Column("statisticUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdStatisticEntity.put("actionType", new TableInfo.Column("actionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdStatisticEntity.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdStatisticEntity.put("extrasProviderId", new TableInfo.Column("extrasProviderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdStatisticEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdStatisticEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdStatisticEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdStatisticEntity = new TableInfo("AdStatisticEntity", _columnsAdStatisticEntity, _foreignKeysAdStatisticEntity, _indicesAdStatisticEntity);
        final TableInfo _existingAdStatisticEntity = TableInfo.read(_db, "AdStatisticEntity");
        if (! _infoAdStatisticEntity.equals(_existingAdStatisticEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AdStatisticEntity(ru.pelraro.ads.model.entity.AdStatisticEntity).\n"
                  + " Expected:\n" + _infoAdStatisticEntity + "\n"
                  + " Found:\n" + _existingAdStatisticEntity);
        }
        // TableInfo compares column types by SQLite affinity. A column declared with another type
        // by a hand-written migration, for instance INTEGER where TEXT is expected here, fails
        // even though its name matches.
        final HashMap<String, TableInfo.Column> _columnsAdProviderEntity = new HashMap<String, TableInfo.Column>(29);
        _columnsAdProviderEntity.put("providerType", new TableInfo.Column("providerType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("placementId", new TableInfo.Column("placementId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("delayTimeout", new TableInfo.Column("delayTimeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("mytargetPayload", new TableInfo.Column("mytargetPayload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("mytargetData", new TableInfo.Column("mytargetData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("fbBid", new TableInfo.Column("fbBid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("prebidId", new TableInfo.Column("prebidId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("bannerId", new TableInfo.Column("bannerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("extrasBannerId", new TableInfo.Column("extrasBannerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("trackingLink", new TableInfo.Column("trackingLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("adChoices", new TableInfo.Column("adChoices", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("parallax_imageUrl", new TableInfo.Column("parallax_imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("parallax_imageWidth", new TableInfo.Column("parallax_imageWidth", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("parallax_imageHeight", new TableInfo.Column("parallax_imageHeight", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("parallax_places", new TableInfo.Column("parallax_places", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("parallax_compactPlaces", new TableInfo.Column("parallax_compactPlaces", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("mediation", new TableInfo.Column("mediation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("rating", new TableInfo.Column("rating", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("callToAction", new TableInfo.Column("callToAction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("externId", new TableInfo.Column("externId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("disclaimer", new TableInfo.Column("disclaimer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdProviderEntity.put("ageRestrictions", new TableInfo.Column("ageRestrictions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdProviderEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdProviderEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdProviderEntity = new TableInfo("AdProviderEntity", _columnsAdProviderEntity, _foreignKeysAdProviderEntity, _indicesAdProviderEntity);
        final TableInfo _existingAdProviderEntity = TableInfo.read(_db, "AdProviderEntity");
        if (! _infoAdProviderEntity.equals(_existingAdProviderEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AdProviderEntity(ru.pelraro.ads.model.entity.AdProviderEntity).\n"
                  + " Expected:\n" + _infoAdProviderEntity + "\n"
                  + " Found:\n" + _existingAdProviderEntity);
        }
        // Both url and id are NOT NULL, so SQLite rejects an insert with a null url but accepts an
        // empty string.
        final HashMap<String, TableInfo.Column> _columnsTrackingTable = new HashMap<String, TableInfo.Column>(2);
        _columnsTrackingTable.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackingTable = new TableInfo("tracking_table", _columnsTrackingTable, _foreignKeysTrackingTable, _indicesTrackingTable);
        final TableInfo _existingTrackingTable = TableInfo.read(_db, "tracking_table");
        if (! _infoTrackingTable.equals(_existingTrackingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "tracking_table(ru.pelraro.ads.model.TrackingItem).\n"
                  + " Expected:\n" + _infoTrackingTable + "\n"
                  + " Found:\n" + _existingTrackingTable);
        }
        // This is reached only when all five tables match, and Room then goes on to finish the
        // open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b4f577ae4f437101a2b37d89ec169dff", "f555ca47081eadd874fa1c0ef346ef98");
    // The file name comes from the Room configuration. A null name, as an in-memory builder gives,
    // makes the helper keep the database in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration chooses the SQLite implementation, so a custom or
    // test factory changes the storage without changing this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, because the schema has no FTS entities and no database
    // views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to these five tables are what notify observers. A table left out of this list would
    // never trigger a refresh of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ad_config","AdBannerEntity","AdStatisticEntity","AdProviderEntity","tracking_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes and VACUUM can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five deletes run in one transaction, so either every table is emptied or, if one
      // statement fails, none is.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence untouched, so ids handed out
      // after a clear continue above the old maximum.
      _db.execSQL("DELETE FROM `ad_config`");
      _db.execSQL("DELETE FROM `AdBannerEntity`");
      _db.execSQL("DELETE FROM `AdStatisticEntity`");
      _db.execSQL("DELETE FROM `AdProviderEntity`");
      _db.execSQL("DELETE FROM `tracking_table`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even when a delete threw. Without setTransactionSuccessful, ending the
      // transaction rolls the deletes back before the cleanup below.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when the caller had an outer
      // transaction open and endTransaction above closed only a nested level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Each DAO implementation reports the converter classes it needs supplied at build time. Room
  // checks the builder's converters against this map when the database starts and rejects one that
  // is missing.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AdConfigDao.class, AdConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdBannerDao.class, AdBannerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdProviderDao.class, AdProviderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdStatisticDao.class, AdStatisticDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AdTrackingDao.class, AdTrackingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration needs a spec class, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The declared 1-to-2 auto-migration (From1To2) is built from the version 1 schema, which
    // this tree does not hold, and its table banner_table is none of this version's tables; so
    // none is returned, and a version 1 database found on a device does not open.
    return Arrays.asList();
  }

  // This getter uses double-checked lazy creation. The unlocked read returns the cached DAO on the
  // common path, and the second null check inside the lock stops two threads that both saw null
  // from building two instances. The other four getters follow the same pattern, each DAO bound to
  // this database object for its whole life.
  @Override
  public AdConfigDao getConfigDao() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new AdConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }

  @Override
  public AdBannerDao getBannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new AdBannerDao_Impl(this);
        }
        return _bannerDao;
      }
    }
  }

  @Override
  public AdProviderDao getProviderDao() {
    if (_providerDao != null) {
      return _providerDao;
    } else {
      synchronized(this) {
        if(_providerDao == null) {
          _providerDao = new AdProviderDao_Impl(this);
        }
        return _providerDao;
      }
    }
  }

  @Override
  public AdStatisticDao getStatisticDao() {
    if (_statisticDao != null) {
      return _statisticDao;
    } else {
      synchronized(this) {
        if(_statisticDao == null) {
          _statisticDao = new AdStatisticDao_Impl(this);
        }
        return _statisticDao;
      }
    }
  }

  @Override
  public AdTrackingDao getTrackingDao() {
    if (_trackingDao != null) {
      return _trackingDao;
    } else {
      synchronized(this) {
        if(_trackingDao == null) {
          _trackingDao = new AdTrackingDao_Impl(this);
        }
        return _trackingDao;
      }
    }
  }
}
