/*
 * Reads and writes the stored ad config through Room. Writes go through an insertion adapter for
 * the config row and a reusable DELETE statement, and saveConfig runs the base class's saving
 * logic inside one Room transaction. getConfigRelation rebuilds the whole tree in one transaction:
 * it takes the first config row, loads its banners by configId, then loads the banners' providers
 * and statistics by bannerId, filling lists kept in LongSparseArray maps keyed by the parent id.
 * At each level the code first walks the cursor to register parent ids with empty lists, then
 * rewinds it, fetches the children and walks it again to build the objects.
 */
package ru.pelraro.ads.model.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Boolean;
import java.lang.Integer;
import java.lang.Long;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import ru.pelraro.ads.AdConfiguration;
import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.data.AdConfig;
import ru.pelraro.ads.model.entity.AdBannerEntity;
import ru.pelraro.ads.model.entity.AdConfigEntity;
import ru.pelraro.ads.model.entity.AdExtras;
import ru.pelraro.ads.model.entity.AdParallaxExtras;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdRbExtras;
import ru.pelraro.ads.model.entity.AdStatisticEntity;
import ru.pelraro.ads.model.entity.ExtrasType;
import ru.pelraro.ads.model.entity.FolderBannerEntity;
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity;
import ru.pelraro.ads.model.entity.InMessageBannerEntity;
import ru.pelraro.ads.model.entity.InterstitialEntity;
import ru.pelraro.ads.model.entity.relations.AdBannerRelation;
import ru.pelraro.ads.model.entity.relations.AdConfigRelation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdConfigDao_Impl extends AdConfigDao {
  // Shared by every method; each call runs its SQL against this database.
  private final RoomDatabase __db;

  // Compiles the config INSERT once and binds each AdConfigEntity into it.
  private final EntityInsertionAdapter<AdConfigEntity> __insertionAdapterOfAdConfigEntity;

  // A compiled "DELETE FROM ad_config" that each call acquires and releases, so repeated deletes
  // reuse one statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AdConfigDao_Impl(RoomDatabase __db) {
    super();
    this.__db = __db;
    this.__insertionAdapterOfAdConfigEntity = new EntityInsertionAdapter<AdConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // As with the banner insert, nullif(?, 0) lets an entity with id 0 get a new row id from
        // SQLite. The design config's seven fields are embedded as columns 6 to 12 of the same
        // row.
        return "INSERT OR ABORT INTO `ad_config` (`segment`,`ttlSeconds`,`preloadEnabled`,`timestamp`,`id`,`showClose`,`useSquareIcon`,`useColoredBg`,`isAdsIconBackgroundEnabled`,`isButtonForMtMultiformatEnabled`,`showDisclaimerDuration`,`isLabelVisible`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdConfigEntity value) {
        if (value.getSegment() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSegment());
        }
        stmt.bindLong(2, value.getTtlSeconds());
        // Booleans are stored as 1 or 0.
        final int _tmp = value.getPreloadEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getId());
        final AdConfiguration.DesignConfig _tmpDesignConfig = value.getDesignConfig();
        if(_tmpDesignConfig != null) {
          final int _tmp_1 = _tmpDesignConfig.getShowClose() ? 1 : 0;
          stmt.bindLong(6, _tmp_1);
          final int _tmp_2 = _tmpDesignConfig.getUseSquareIcon() ? 1 : 0;
          stmt.bindLong(7, _tmp_2);
          final int _tmp_3 = _tmpDesignConfig.getUseColoredBg() ? 1 : 0;
          stmt.bindLong(8, _tmp_3);
          final int _tmp_4 = _tmpDesignConfig.isAdsIconBackgroundEnabled() ? 1 : 0;
          stmt.bindLong(9, _tmp_4);
          final int _tmp_5 = _tmpDesignConfig.isButtonForMtMultiformatEnabled() ? 1 : 0;
          stmt.bindLong(10, _tmp_5);
          // showDisclaimerDuration is the only design field stored as a number rather than a 1/0
          // flag.
          stmt.bindLong(11, _tmpDesignConfig.getShowDisclaimerDuration());
          final int _tmp_6 = _tmpDesignConfig.isLabelVisible() ? 1 : 0;
          stmt.bindLong(12, _tmp_6);
        } else {
          // An absent design config writes NULL to all seven of its columns. getConfigRelation
          // treats the group as null only when all seven are NULL. A present config binds all
          // seven as non-NULL values, so it never reads back as null.
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ad_config";
        return _query;
      }
    };
  }

  @Override
  public Object insertConfig(final AdConfigEntity paramsEntity,
      final Continuation<? super Long> continuation) {
    // Runs as a transaction on Room's executor. The result is the new row's id, which banners
    // refer to through their configId.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfAdConfigEntity.insertAndReturnId(paramsEntity);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveConfig(final AdConfig config, final AdBannerDao bannerDao,
      final AdProviderDao providerDao, final AdStatisticDao statisticDao,
      final Continuation<? super AdConfigRelation> continuation) {
    // withTransaction wraps the base class's saveConfig, so the work it does on this database
    // through the passed DAOs joins one transaction and either commits as a whole or not at all.
    // The call uses the qualified AdConfigDao_Impl.super because the body sits inside an anonymous
    // class.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super AdConfigRelation>, Object>() {
      @Override
      public Object invoke(Continuation<? super AdConfigRelation> __cont) {
        return AdConfigDao_Impl.super.saveConfig(config, bannerDao, providerDao, statisticDao, __cont);
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction begins and handed back in the
        // finally block after it ends, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Removes every row of ad_config; this statement does not name the banner, provider or
          // statistic tables.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getConfigRelation(final Continuation<? super AdConfigRelation> continuation) {
    // Because of LIMIT 1, at most one config is returned even if the table held more rows.
    final String _sql = "SELECT * FROM ad_config LIMIT 1";
    // The query has no parameters, so it is taken from Room's query pool with zero arguments and
    // released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets a cancelled calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<AdConfigRelation>() {
      @Override
      public AdConfigRelation call() throws Exception {
        // A transaction around the selects for the config, banners, providers and statistics makes
        // them all read one consistent state of the tables, even while a save may run at the same
        // time.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            // Indexes are looked up by name because the query uses SELECT *; a missing column
            // throws here.
            final int _cursorIndexOfSegment = CursorUtil.getColumnIndexOrThrow(_cursor, "segment");
            final int _cursorIndexOfTtlSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "ttlSeconds");
            final int _cursorIndexOfPreloadEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "preloadEnabled");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShowClose = CursorUtil.getColumnIndexOrThrow(_cursor, "showClose");
            final int _cursorIndexOfUseSquareIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "useSquareIcon");
            final int _cursorIndexOfUseColoredBg = CursorUtil.getColumnIndexOrThrow(_cursor, "useColoredBg");
            final int _cursorIndexOfIsAdsIconBackgroundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isAdsIconBackgroundEnabled");
            final int _cursorIndexOfIsButtonForMtMultiformatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isButtonForMtMultiformatEnabled");
            final int _cursorIndexOfShowDisclaimerDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "showDisclaimerDuration");
            final int _cursorIndexOfIsLabelVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "isLabelVisible");
            // Maps each config id to the list its banners will be added to.
            final LongSparseArray<ArrayList<AdBannerRelation>> _collectionBanners = new LongSparseArray<ArrayList<AdBannerRelation>>();
            // This first pass only registers keys; with LIMIT 1 it registers at most one key, with
            // an empty list.
            while (_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<AdBannerRelation> _tmpBannersCollection = _collectionBanners.get(_tmpKey);
              if (_tmpBannersCollection == null) {
                _tmpBannersCollection = new ArrayList<AdBannerRelation>();
                _collectionBanners.put(_tmpKey, _tmpBannersCollection);
              }
            }
            // Rewinds the cursor so that it can be read again below.
            _cursor.moveToPosition(-1);
            // Loads every banner whose configId is a registered key into that key's list. The
            // config and banner queries are each read twice and pass true; the single-pass
            // provider and statistic queries pass false.
            __fetchRelationship("SELECT `configId`,`id`,`filter`,`exclude`,`position`,`closedTime`,`letterInjectionMin`,`closedTimeout`,`prefetchDistance`,`isForegroundReloadEnabled`,`alternateAdId`,`offset`,`location`,`senderRegex`,`whitelist`,`frequency`,`timeout`,`interstitialLocation` FROM `AdBannerEntity` WHERE `configId` IN (", "configId", true, AdConfigDao_Impl.this::__readAdBannerRelations, _collectionBanners);
            final AdConfigRelation _result;
            // With no row there is no stored config, and the result is null rather than an empty
            // relation.
            if(_cursor.moveToFirst()) {
              final AdConfigEntity _tmpConfig;
              final String _tmpSegment;
              if (_cursor.isNull(_cursorIndexOfSegment)) {
                _tmpSegment = null;
              } else {
                _tmpSegment = _cursor.getString(_cursorIndexOfSegment);
              }
              final int _tmpTtlSeconds;
              _tmpTtlSeconds = _cursor.getInt(_cursorIndexOfTtlSeconds);
              final boolean _tmpPreloadEnabled;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfPreloadEnabled);
              // Any nonzero stored value reads as true.
              _tmpPreloadEnabled = _tmp != 0;
              final long _tmpTimestamp;
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
              final AdConfiguration.DesignConfig _tmpDesignConfig;
              // The design config is built only if at least one of its seven columns is non-NULL.
              // The insert writes all seven as non-NULL whenever a design config exists.
              if (! (_cursor.isNull(_cursorIndexOfShowClose) && _cursor.isNull(_cursorIndexOfUseSquareIcon) && _cursor.isNull(_cursorIndexOfUseColoredBg) && _cursor.isNull(_cursorIndexOfIsAdsIconBackgroundEnabled) && _cursor.isNull(_cursorIndexOfIsButtonForMtMultiformatEnabled) && _cursor.isNull(_cursorIndexOfShowDisclaimerDuration) && _cursor.isNull(_cursorIndexOfIsLabelVisible))) {
                final boolean _tmpShowClose;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfShowClose);
                _tmpShowClose = _tmp_1 != 0;
                final boolean _tmpUseSquareIcon;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfUseSquareIcon);
                _tmpUseSquareIcon = _tmp_2 != 0;
                final boolean _tmpUseColoredBg;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfUseColoredBg);
                _tmpUseColoredBg = _tmp_3 != 0;
                final boolean _tmpIsAdsIconBackgroundEnabled;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfIsAdsIconBackgroundEnabled);
                _tmpIsAdsIconBackgroundEnabled = _tmp_4 != 0;
                final boolean _tmpIsButtonForMtMultiformatEnabled;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfIsButtonForMtMultiformatEnabled);
                _tmpIsButtonForMtMultiformatEnabled = _tmp_5 != 0;
                final int _tmpShowDisclaimerDuration;
                _tmpShowDisclaimerDuration = _cursor.getInt(_cursorIndexOfShowDisclaimerDuration);
                final boolean _tmpIsLabelVisible;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfIsLabelVisible);
                _tmpIsLabelVisible = _tmp_6 != 0;
                _tmpDesignConfig = new AdConfiguration.DesignConfig(_tmpShowClose,_tmpUseSquareIcon,_tmpUseColoredBg,_tmpIsAdsIconBackgroundEnabled,_tmpIsButtonForMtMultiformatEnabled,_tmpShowDisclaimerDuration,_tmpIsLabelVisible);
              }  else  {
                _tmpDesignConfig = null;
              }
              // The id is set after construction because it is a var on EntityId, not a
              // constructor parameter.
              _tmpConfig = new AdConfigEntity(_tmpSegment,_tmpTtlSeconds,_tmpPreloadEnabled,_tmpDesignConfig,_tmpTimestamp);
              final long _tmpId;
              _tmpId = _cursor.getLong(_cursorIndexOfId);
              _tmpConfig.setId(_tmpId);
              ArrayList<AdBannerRelation> _tmpBannersCollection_1 = null;
              final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
              // Looks up the banners collected for this id. The fresh empty list covers an id that
              // has no entry, so banners is never null.
              _tmpBannersCollection_1 = _collectionBanners.get(_tmpKey_1);
              if (_tmpBannersCollection_1 == null) {
                _tmpBannersCollection_1 = new ArrayList<AdBannerRelation>();
              }
              _result = new AdConfigRelation(_tmpConfig,_tmpBannersCollection_1);
            } else {
              _result = null;
            }
            // Marking the read-only transaction successful lets endTransaction commit it rather
            // than roll it back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor and the pooled query are released even when building the result throws.
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // No type converters are needed; every enum column is mapped by the switch methods at the end of
  // the class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /** Reads the rows of one relation into the lists of a map, by the key in the row's key column. */
  private interface RelationReader<V> {
    /**
     * _itemKeyIndex is the cursor index of the column that holds the parent key; _map holds the
     * requested parent keys with the lists to fill.
     */
    void read(Cursor _cursor, int _itemKeyIndex, LongSparseArray<V> _map);
  }

  /**
   * Selects the rows of one relation whose key is one of the map's keys and hands them to the
   * reader; a map with more keys than a statement can bind goes in parts. The three relations of
   * a config (banners, their providers, their statistics) are fetched alike.
   */
  private <V> void __fetchRelationship(final String _selectWhereKeyIn, final String _keyColumn,
      final boolean _maybeWrap, final RelationReader<V> _reader, final LongSparseArray<V> _map) {
    // With no keys, no query runs and the lists stay as they are.
    if (_map.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into maps of at most MAX_BIND_PARAMETER_CNT keys each and runs this method
      // on each map, because one statement cannot bind more parameters than that. With the limit
      // at 999 and 2100 keys, the loop makes two calls of 999 keys and the call after it takes the
      // last 102.
      LongSparseArray<V> _tmpInnerMap = new LongSparseArray<V>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The part maps hold the same list objects as _map, so rows read for a part land in the
        // caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationship(_selectWhereKeyIn, _keyColumn, _maybeWrap, _reader, _tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<V>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the remaining keys that did not fill a whole part.
      if(_tmpIndex > 0) {
        __fetchRelationship(_selectWhereKeyIn, _keyColumn, _maybeWrap, _reader, _tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(_selectWhereKeyIn);
    final int _inputSize = _map.size();
    // Appends one comma-separated "?" per key, so three keys give "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Only the keys are bound, because the prefix has no parameters of its own.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      // Bind indexes start at 1 and follow the map's key order.
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, _maybeWrap, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, _keyColumn);
      // If the key column is missing from the result, nothing is read and the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      _reader.read(_cursor, _itemKeyIndex, _map);
    } finally {
      _cursor.close();
    }
  }

  private void __readAdBannerRelations(final Cursor _cursor, final int _itemKeyIndex,
      final LongSparseArray<ArrayList<AdBannerRelation>> _map) {
    // These fixed indexes follow the column order of the banner SELECT in getConfigRelation: 0
    // configId, 1 id, 2 to 11 the letter-list banner with its settings, 12 to 15 the letter
    // banner, and 16 and 17 the full-screen banner. Changing that SELECT means changing every
    // index in this method.
    final int _cursorIndexOfConfigId = 0;
    final int _cursorIndexOfId = 1;
    // Providers and statistics are keyed by banner id, which is the parent key of the next level
    // down.
    final LongSparseArray<ArrayList<AdProviderEntity>> _collectionProviders = new LongSparseArray<ArrayList<AdProviderEntity>>();
    final LongSparseArray<ArrayList<AdStatisticEntity>> _collectionStatistics = new LongSparseArray<ArrayList<AdStatisticEntity>>();
    // The first pass registers each banner id with empty provider and statistic lists. Banners
    // without children still get empty lists, and the child queries ask only for these ids.
    while (_cursor.moveToNext()) {
      final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
      ArrayList<AdProviderEntity> _tmpProvidersCollection = _collectionProviders.get(_tmpKey);
      if (_tmpProvidersCollection == null) {
        _tmpProvidersCollection = new ArrayList<AdProviderEntity>();
        _collectionProviders.put(_tmpKey, _tmpProvidersCollection);
      }
      final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
      ArrayList<AdStatisticEntity> _tmpStatisticsCollection = _collectionStatistics.get(_tmpKey_1);
      if (_tmpStatisticsCollection == null) {
        _tmpStatisticsCollection = new ArrayList<AdStatisticEntity>();
        _collectionStatistics.put(_tmpKey_1, _tmpStatisticsCollection);
      }
    }
    // Rewinds the cursor for the second pass, which builds the banners.
    _cursor.moveToPosition(-1);
    // Providers are matched on bannerId; __readAdProviderEntities reads the 29 selected columns by
    // position.
    __fetchRelationship("SELECT `providerType`,`placementId`,`delayTimeout`,`mytargetPayload`,`mytargetData`,`fbBid`,`prebidId`,`bannerId`,`id`,`extrasBannerId`,`trackingLink`,`type`,`adChoices`,`parallax_imageUrl`,`parallax_imageWidth`,`parallax_imageHeight`,`parallax_places`,`parallax_compactPlaces`,`mediation`,`title`,`description`,`iconUrl`,`imageUrl`,`rating`,`deepLink`,`callToAction`,`externId`,`disclaimer`,`ageRestrictions` FROM `AdProviderEntity` WHERE `bannerId` IN (", "bannerId", false, this::__readAdProviderEntities, _collectionProviders);
    // Statistics are fetched the same way, limited to those stored against one of these banner
    // ids.
    __fetchRelationship("SELECT `statisticUrl`,`actionType`,`bannerId`,`extrasProviderId`,`id` FROM `AdStatisticEntity` WHERE `bannerId` IN (", "bannerId", false, this::__readAdStatisticEntities, _collectionStatistics);
    while(_cursor.moveToNext()) {
      // The key is the row's configId, and a banner whose config was not requested is skipped.
      final long _tmpKey = _cursor.getLong(_itemKeyIndex);
      ArrayList<AdBannerRelation> _tmpRelation = _map.get(_tmpKey);
      if (_tmpRelation != null) {
        final AdBannerEntity _tmpBanner;
        final long _tmpConfigId;
        _tmpConfigId = _cursor.getLong(_cursorIndexOfConfigId);
        final FolderBannerEntity _tmpFolderBanner;
        // The letter-list group is null only when all ten columns 2 to 11 are NULL. A stored
        // letter-list banner always has a position in column 4, so it never reads back as null.
        if (! (_cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4) && _cursor.isNull(5) && _cursor.isNull(6) && _cursor.isNull(7) && _cursor.isNull(8) && _cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11))) {
          final String _tmpFilter;
          if (_cursor.isNull(2)) {
            _tmpFilter = null;
          } else {
            _tmpFilter = _cursor.getString(2);
          }
          final String _tmpExclude;
          if (_cursor.isNull(3)) {
            _tmpExclude = null;
          } else {
            _tmpExclude = _cursor.getString(3);
          }
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(4);
          final Long _tmpClosedTime;
          if (_cursor.isNull(5)) {
            _tmpClosedTime = null;
          } else {
            _tmpClosedTime = _cursor.getLong(5);
          }
          final FolderBannerSettingsEntity _tmpSettings;
          final Integer _tmpLetterInjectionMin;
          if (_cursor.isNull(6)) {
            _tmpLetterInjectionMin = null;
          } else {
            _tmpLetterInjectionMin = _cursor.getInt(6);
          }
          final Long _tmpClosedTimeout;
          if (_cursor.isNull(7)) {
            _tmpClosedTimeout = null;
          } else {
            _tmpClosedTimeout = _cursor.getLong(7);
          }
          final Integer _tmpPrefetchDistance;
          if (_cursor.isNull(8)) {
            _tmpPrefetchDistance = null;
          } else {
            _tmpPrefetchDistance = _cursor.getInt(8);
          }
          final Boolean _tmpIsForegroundReloadEnabled;
          final Integer _tmp;
          if (_cursor.isNull(9)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(9);
          }
          // NULL stays null, and any nonzero value is true.
          _tmpIsForegroundReloadEnabled = _tmp == null ? null : _tmp != 0;
          final int _tmpAlternateAdId;
          _tmpAlternateAdId = _cursor.getInt(10);
          final int _tmpOffset;
          _tmpOffset = _cursor.getInt(11);
          _tmpSettings = new FolderBannerSettingsEntity(_tmpLetterInjectionMin,_tmpClosedTimeout,_tmpPrefetchDistance,_tmpIsForegroundReloadEnabled,_tmpAlternateAdId,_tmpOffset);
          // Whenever the group is present, settings is built too, with null fields where the
          // stored columns were NULL.
          _tmpFolderBanner = new FolderBannerEntity(_tmpSettings,_tmpFilter,_tmpExclude,_tmpPosition,_tmpClosedTime);
        }  else  {
          _tmpFolderBanner = null;
        }
        final InMessageBannerEntity _tmpInMessageBanner;
        // The letter banner counts as present when any of columns 12 to 15 is non-NULL.
        if (! (_cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15))) {
          final InMessageBannerEntity.Location _tmpLocation;
          // __Location_stringToEnum throws on a name it does not know, which fails the whole
          // getConfigRelation call.
          _tmpLocation = __Location_stringToEnum(_cursor.getString(12));
          final InMessageBannerEntity.Filter _tmpFilter_1;
          final String _tmpSenderRegex;
          if (_cursor.isNull(13)) {
            _tmpSenderRegex = null;
          } else {
            _tmpSenderRegex = _cursor.getString(13);
          }
          final String _tmpWhitelist;
          if (_cursor.isNull(14)) {
            _tmpWhitelist = null;
          } else {
            _tmpWhitelist = _cursor.getString(14);
          }
          final Integer _tmpFrequency;
          if (_cursor.isNull(15)) {
            _tmpFrequency = null;
          } else {
            _tmpFrequency = _cursor.getInt(15);
          }
          _tmpFilter_1 = new InMessageBannerEntity.Filter(_tmpSenderRegex,_tmpWhitelist,_tmpFrequency);
          _tmpInMessageBanner = new InMessageBannerEntity(_tmpFilter_1,_tmpLocation);
        }  else  {
          _tmpInMessageBanner = null;
        }
        final InterstitialEntity _tmpInterstitialBanner;
        // The full-screen banner counts as present when its timeout or its location is non-NULL;
        // the insert always writes the timeout of a present one.
        if (! (_cursor.isNull(16) && _cursor.isNull(17))) {
          final long _tmpTimeout;
          _tmpTimeout = _cursor.getLong(16);
          final InterstitialEntity.Location _tmpLocation_1;
          _tmpLocation_1 = __Location_1_stringToEnum(_cursor.getString(17));
          _tmpInterstitialBanner = new InterstitialEntity(_tmpTimeout,_tmpLocation_1);
        }  else  {
          _tmpInterstitialBanner = null;
        }
        // The three groups are read independently, so one row may carry any combination of them.
        _tmpBanner = new AdBannerEntity(_tmpFolderBanner,_tmpInMessageBanner,_tmpInterstitialBanner,_tmpConfigId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _tmpBanner.setId(_tmpId);
        ArrayList<AdProviderEntity> _tmpProvidersCollection_1 = null;
        final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
        // Gets the providers fetched for this banner id; the empty list covers ids for which the
        // child query returned no rows.
        _tmpProvidersCollection_1 = _collectionProviders.get(_tmpKey_2);
        if (_tmpProvidersCollection_1 == null) {
          _tmpProvidersCollection_1 = new ArrayList<AdProviderEntity>();
        }
        ArrayList<AdStatisticEntity> _tmpStatisticsCollection_1 = null;
        final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
        _tmpStatisticsCollection_1 = _collectionStatistics.get(_tmpKey_3);
        if (_tmpStatisticsCollection_1 == null) {
          _tmpStatisticsCollection_1 = new ArrayList<AdStatisticEntity>();
        }
        final AdBannerRelation _item_1 = new AdBannerRelation(_tmpBanner,_tmpProvidersCollection_1,_tmpStatisticsCollection_1);
        // Adds the banner to its config's list in the order the banner cursor returns the rows.
        _tmpRelation.add(_item_1);
      }
    }
  }

  // Column positions follow the provider SELECT: 0 providerType, 1 to 6 the provider's own fields,
  // 7 bannerId, 8 id, and 9 to 28 the embedded extras. Within the extras, 13 to 17 are the
  // parallax part and 18 to 28 the native part.
  private void __readAdProviderEntities(final Cursor _cursor, final int _itemKeyIndex,
      final LongSparseArray<ArrayList<AdProviderEntity>> _map) {
    while(_cursor.moveToNext()) {
      // A row with a NULL bannerId is skipped, as is a row whose banner id was not requested.
      if (!_cursor.isNull(_itemKeyIndex)) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<AdProviderEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AdProviderEntity _item_1;
          final AdProviderType _tmpProviderType;
          // A providerType text outside the names listed in __AdProviderType_stringToEnum throws
          // IllegalArgumentException.
          _tmpProviderType = __AdProviderType_stringToEnum(_cursor.getString(0));
          final String _tmpPlacementId;
          if (_cursor.isNull(1)) {
            _tmpPlacementId = null;
          } else {
            _tmpPlacementId = _cursor.getString(1);
          }
          final long _tmpDelayTimeout;
          _tmpDelayTimeout = _cursor.getLong(2);
          final String _tmpMytargetPayload;
          if (_cursor.isNull(3)) {
            _tmpMytargetPayload = null;
          } else {
            _tmpMytargetPayload = _cursor.getString(3);
          }
          final String _tmpMytargetData;
          if (_cursor.isNull(4)) {
            _tmpMytargetData = null;
          } else {
            _tmpMytargetData = _cursor.getString(4);
          }
          final String _tmpFbBid;
          if (_cursor.isNull(5)) {
            _tmpFbBid = null;
          } else {
            _tmpFbBid = _cursor.getString(5);
          }
          final String _tmpPrebidId;
          if (_cursor.isNull(6)) {
            _tmpPrebidId = null;
          } else {
            _tmpPrebidId = _cursor.getString(6);
          }
          final Long _tmpBannerId;
          if (_cursor.isNull(7)) {
            _tmpBannerId = null;
          } else {
            _tmpBannerId = _cursor.getLong(7);
          }
          final AdExtras _tmpExtras;
          // The extras are null only when all twenty columns 9 to 28 are NULL.
          if (! (_cursor.isNull(9) && _cursor.isNull(10) && _cursor.isNull(11) && _cursor.isNull(12) && _cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17) && _cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21) && _cursor.isNull(22) && _cursor.isNull(23) && _cursor.isNull(24) && _cursor.isNull(25) && _cursor.isNull(26) && _cursor.isNull(27) && _cursor.isNull(28))) {
            final long _tmpBannerId_1;
            _tmpBannerId_1 = _cursor.getLong(9);
            final String _tmpTrackingLink;
            if (_cursor.isNull(10)) {
              _tmpTrackingLink = null;
            } else {
              _tmpTrackingLink = _cursor.getString(10);
            }
            final ExtrasType _tmpType;
            // The extras type name goes through __ExtrasType_stringToEnum, and an unknown name
            // throws.
            _tmpType = __ExtrasType_stringToEnum(_cursor.getString(11));
            final String _tmpAdChoices;
            if (_cursor.isNull(12)) {
              _tmpAdChoices = null;
            } else {
              _tmpAdChoices = _cursor.getString(12);
            }
            final AdParallaxExtras _tmpParallaxExtras;
            // The parallax part exists if any of its five prefixed columns is non-NULL.
            if (! (_cursor.isNull(13) && _cursor.isNull(14) && _cursor.isNull(15) && _cursor.isNull(16) && _cursor.isNull(17))) {
              final String _tmpImageUrl;
              if (_cursor.isNull(13)) {
                _tmpImageUrl = null;
              } else {
                _tmpImageUrl = _cursor.getString(13);
              }
              final Integer _tmpImageWidth;
              if (_cursor.isNull(14)) {
                _tmpImageWidth = null;
              } else {
                _tmpImageWidth = _cursor.getInt(14);
              }
              final Integer _tmpImageHeight;
              if (_cursor.isNull(15)) {
                _tmpImageHeight = null;
              } else {
                _tmpImageHeight = _cursor.getInt(15);
              }
              final int _tmpPlaces;
              _tmpPlaces = _cursor.getInt(16);
              final int _tmpCompactPlaces;
              _tmpCompactPlaces = _cursor.getInt(17);
              _tmpParallaxExtras = new AdParallaxExtras(_tmpImageUrl,_tmpImageWidth,_tmpImageHeight,_tmpPlaces,_tmpCompactPlaces);
            }  else  {
              _tmpParallaxExtras = null;
            }
            final AdRbExtras _tmpRbExtras;
            // The native part is built the same way from columns 18 to 28; it and the parallax
            // part are present or absent independently of each other.
            if (! (_cursor.isNull(18) && _cursor.isNull(19) && _cursor.isNull(20) && _cursor.isNull(21) && _cursor.isNull(22) && _cursor.isNull(23) && _cursor.isNull(24) && _cursor.isNull(25) && _cursor.isNull(26) && _cursor.isNull(27) && _cursor.isNull(28))) {
              final String _tmpMediation;
              if (_cursor.isNull(18)) {
                _tmpMediation = null;
              } else {
                _tmpMediation = _cursor.getString(18);
              }
              final String _tmpTitle;
              if (_cursor.isNull(19)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(19);
              }
              final String _tmpDescription;
              if (_cursor.isNull(20)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(20);
              }
              final String _tmpIconUrl;
              if (_cursor.isNull(21)) {
                _tmpIconUrl = null;
              } else {
                _tmpIconUrl = _cursor.getString(21);
              }
              final String _tmpImageUrl_1;
              if (_cursor.isNull(22)) {
                _tmpImageUrl_1 = null;
              } else {
                _tmpImageUrl_1 = _cursor.getString(22);
              }
              final String _tmpRating;
              if (_cursor.isNull(23)) {
                _tmpRating = null;
              } else {
                _tmpRating = _cursor.getString(23);
              }
              final String _tmpDeepLink;
              if (_cursor.isNull(24)) {
                _tmpDeepLink = null;
              } else {
                _tmpDeepLink = _cursor.getString(24);
              }
              final String _tmpCallToAction;
              if (_cursor.isNull(25)) {
                _tmpCallToAction = null;
              } else {
                _tmpCallToAction = _cursor.getString(25);
              }
              final String _tmpExternId;
              if (_cursor.isNull(26)) {
                _tmpExternId = null;
              } else {
                _tmpExternId = _cursor.getString(26);
              }
              final String _tmpDisclaimer;
              if (_cursor.isNull(27)) {
                _tmpDisclaimer = null;
              } else {
                _tmpDisclaimer = _cursor.getString(27);
              }
              final String _tmpAgeRestrictions;
              if (_cursor.isNull(28)) {
                _tmpAgeRestrictions = null;
              } else {
                _tmpAgeRestrictions = _cursor.getString(28);
              }
              _tmpRbExtras = new AdRbExtras(_tmpMediation,_tmpTitle,_tmpDescription,_tmpIconUrl,_tmpImageUrl_1,_tmpRating,_tmpDeepLink,_tmpCallToAction,_tmpExternId,_tmpDisclaimer,_tmpAgeRestrictions);
            }  else  {
              _tmpRbExtras = null;
            }
            // The first argument comes from column 9, extrasBannerId, the banner id carried inside
            // the extras. It is separate from the bannerId foreign key in column 7.
            _tmpExtras = new AdExtras(_tmpBannerId_1,_tmpTrackingLink,_tmpType,_tmpAdChoices,_tmpParallaxExtras,_tmpRbExtras);
          }  else  {
            _tmpExtras = null;
          }
          _item_1 = new AdProviderEntity(_tmpExtras,_tmpProviderType,_tmpPlacementId,_tmpDelayTimeout,_tmpMytargetPayload,_tmpMytargetData,_tmpFbBid,_tmpPrebidId,_tmpBannerId);
          final long _tmpId;
          // The row id is read from column 8 and set after construction, since it is not a
          // constructor parameter.
          _tmpId = _cursor.getLong(8);
          _item_1.setId(_tmpId);
          _tmpRelation.add(_item_1);
        }
      }
    }
  }

  // Columns follow the statistic SELECT: 0 url, 1 action type, 2 bannerId, 3 extrasProviderId, 4
  // id.
  private void __readAdStatisticEntities(final Cursor _cursor, final int _itemKeyIndex,
      final LongSparseArray<ArrayList<AdStatisticEntity>> _map) {
    while(_cursor.moveToNext()) {
      // A row with a NULL bannerId is skipped; the IN clause already leaves such rows out.
      if (!_cursor.isNull(_itemKeyIndex)) {
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<AdStatisticEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AdStatisticEntity _item_1;
          final String _tmpStatisticUrl;
          if (_cursor.isNull(0)) {
            _tmpStatisticUrl = null;
          } else {
            _tmpStatisticUrl = _cursor.getString(0);
          }
          final AdStatisticEntity.ActionType _tmpActionType;
          // An action name that __ActionType_stringToEnum does not list throws and fails the read.
          _tmpActionType = __ActionType_stringToEnum(_cursor.getString(1));
          final Long _tmpBannerId;
          if (_cursor.isNull(2)) {
            _tmpBannerId = null;
          } else {
            _tmpBannerId = _cursor.getLong(2);
          }
          final Long _tmpExtrasProviderId;
          if (_cursor.isNull(3)) {
            _tmpExtrasProviderId = null;
          } else {
            _tmpExtrasProviderId = _cursor.getLong(3);
          }
          _item_1 = new AdStatisticEntity(_tmpStatisticUrl,_tmpActionType,_tmpBannerId,_tmpExtrasProviderId);
          final long _tmpId;
          _tmpId = _cursor.getLong(4);
          _item_1.setId(_tmpId);
          _tmpRelation.add(_item_1);
        }
      }
    }
  }

  // This reverses the banner insert's mapping. Only the constant names are accepted and any other
  // text throws, so renaming a constant makes rows stored under the old name unreadable.
  private InMessageBannerEntity.Location __Location_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "DFP": return InMessageBannerEntity.Location.DFP;
      case "MSG_TOP": return InMessageBannerEntity.Location.MSG_TOP;
      case "MSG_BOT": return InMessageBannerEntity.Location.MSG_BOT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Same rule for the full-screen locations written by AdBannerDao_Impl.
  private InterstitialEntity.Location __Location_1_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "SEND": return InterstitialEntity.Location.SEND;
      case "SPLASH": return InterstitialEntity.Location.SPLASH;
      case "READ": return InterstitialEntity.Location.READ;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Has one case per accepted AdProviderType name; rows carrying a constant with no case here
  // cannot be read back.
  private AdProviderType __AdProviderType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "STUB": return AdProviderType.STUB;
      case "RB_SERVER": return AdProviderType.RB_SERVER;
      case "RB_SERVER_PARALLAX": return AdProviderType.RB_SERVER_PARALLAX;
      case "RB_SERVER_BIG": return AdProviderType.RB_SERVER_BIG;
      case "RB_SERVER_MULTIFORMAT": return AdProviderType.RB_SERVER_MULTIFORMAT;
      case "FACEBOOK": return AdProviderType.FACEBOOK;
      case "GOOGLE": return AdProviderType.GOOGLE;
      case "GOOGLE_X_50": return AdProviderType.GOOGLE_X_50;
      case "GOOGLE_X_250": return AdProviderType.GOOGLE_X_250;
      case "GOOGLE_X_NATIVE": return AdProviderType.GOOGLE_X_NATIVE;
      case "GOOGLE_VIDEO": return AdProviderType.GOOGLE_VIDEO;
      case "GOOGLE_MULTIFORMAT": return AdProviderType.GOOGLE_MULTIFORMAT;
      case "GOOGLE_DFP": return AdProviderType.GOOGLE_DFP;
      case "MY_TARGET": return AdProviderType.MY_TARGET;
      case "MY_TARGET_MULTIFORMAT": return AdProviderType.MY_TARGET_MULTIFORMAT;
      case "MY_TARGET_VIDEO": return AdProviderType.MY_TARGET_VIDEO;
      case "MY_TARGET_WEB": return AdProviderType.MY_TARGET_WEB;
      case "APPLOVIN_NATIVE": return AdProviderType.APPLOVIN_NATIVE;
      case "UNKNOWN": return AdProviderType.UNKNOWN;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Same rule for ExtrasType; UNSUPPORTED_FORMAT is stored and read by name like the others.
  private ExtrasType __ExtrasType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "NATIVE": return ExtrasType.NATIVE;
      case "NATIVE_WEB": return ExtrasType.NATIVE_WEB;
      case "PARALLAX": return ExtrasType.PARALLAX;
      case "UNSUPPORTED_FORMAT": return ExtrasType.UNSUPPORTED_FORMAT;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Same rule for the statistics' action types.
  private AdStatisticEntity.ActionType __ActionType_stringToEnum(final String _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case "EXTERNAL_PROVIDER_ERROR": return AdStatisticEntity.ActionType.EXTERNAL_PROVIDER_ERROR;
      case "REQUEST_TIMEOUT_ERROR": return AdStatisticEntity.ActionType.REQUEST_TIMEOUT_ERROR;
      case "SHOWNONSCROLL": return AdStatisticEntity.ActionType.SHOWNONSCROLL;
      case "CLOSEDBYUSER": return AdStatisticEntity.ActionType.CLOSEDBYUSER;
      case "UNKNOWN": return AdStatisticEntity.ActionType.UNKNOWN;
      case "INJECT_MIN_LETTER_ERROR": return AdStatisticEntity.ActionType.INJECT_MIN_LETTER_ERROR;
      case "ONDEEPLINKCLICK": return AdStatisticEntity.ActionType.ONDEEPLINKCLICK;
      case "CLICK": return AdStatisticEntity.ActionType.CLICK;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
