/*
 * Stores one ad banner row through Room. An insertion adapter turns an AdBannerEntity into the
 * parameters of a prepared INSERT, and insert runs it inside a transaction and returns the new row
 * id. The entity's three optional parts (the letter-list banner, the letter banner and the
 * full-screen banner) are flattened into their own column groups. An absent part is written as all
 * NULL, and AdConfigDao_Impl reads a group back as null only when every one of its columns is
 * NULL. Enum locations are stored as their constant names.
 */
package ru.pelraro.ads.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.lang.Integer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.entity.AdBannerEntity;
import ru.pelraro.ads.model.entity.FolderBannerEntity;
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity;
import ru.pelraro.ads.model.entity.InMessageBannerEntity;
import ru.pelraro.ads.model.entity.InterstitialEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdBannerDao_Impl implements AdBannerDao {
  // The database that the adapter and the transactions run against; it is set once in the
  // constructor.
  private final RoomDatabase __db;

  // Built once per DAO and reused for every insert: it compiles the INSERT statement and calls
  // bind for each entity.
  private final EntityInsertionAdapter<AdBannerEntity> __insertionAdapterOfAdBannerEntity;

  public AdBannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdBannerEntity = new EntityInsertionAdapter<AdBannerEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a clashing row fail the statement with a constraint error instead
        // of replacing the old row. The id goes through nullif(?, 0), so an entity whose id is
        // still 0 gets NULL and SQLite picks a fresh row id, while a nonzero id is written as
        // given. The column order here fixes the parameter indexes used in bind.
        return "INSERT OR ABORT INTO `AdBannerEntity` (`configId`,`id`,`filter`,`exclude`,`position`,`closedTime`,`letterInjectionMin`,`closedTimeout`,`prefetchDistance`,`isForegroundReloadEnabled`,`alternateAdId`,`offset`,`location`,`senderRegex`,`whitelist`,`frequency`,`timeout`,`interstitialLocation`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdBannerEntity value) {
        // configId ties the banner to its stored config; AdConfigDao_Impl loads banners by this
        // column.
        stmt.bindLong(1, value.getConfigId());
        stmt.bindLong(2, value.getId());
        final FolderBannerEntity _tmpFolderBanner = value.getFolderBanner();
        if(_tmpFolderBanner != null) {
          if (_tmpFolderBanner.getFilter() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpFolderBanner.getFilter());
          }
          if (_tmpFolderBanner.getExclude() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpFolderBanner.getExclude());
          }
          stmt.bindLong(5, _tmpFolderBanner.getPosition());
          if (_tmpFolderBanner.getClosedTime() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindLong(6, _tmpFolderBanner.getClosedTime());
          }
          final FolderBannerSettingsEntity _tmpSettings = _tmpFolderBanner.getSettings();
          if(_tmpSettings != null) {
            if (_tmpSettings.getLetterInjectionMin() == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindLong(7, _tmpSettings.getLetterInjectionMin());
            }
            if (_tmpSettings.getClosedTimeout() == null) {
              stmt.bindNull(8);
            } else {
              stmt.bindLong(8, _tmpSettings.getClosedTimeout());
            }
            if (_tmpSettings.getPrefetchDistance() == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindLong(9, _tmpSettings.getPrefetchDistance());
            }
            // A nullable Boolean is stored as 1, 0 or NULL, so "not set" stays distinct from
            // false.
            final Integer _tmp = _tmpSettings.isForegroundReloadEnabled() == null ? null : (_tmpSettings.isForegroundReloadEnabled() ? 1 : 0);
            if (_tmp == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindLong(10, _tmp);
            }
            stmt.bindLong(11, _tmpSettings.getAlternateAdId());
            stmt.bindLong(12, _tmpSettings.getOffset());
          } else {
            // A missing settings object leaves columns 7 to 12 NULL, as if none of its fields were
            // given.
            __bindNulls(stmt, 7, 12);
          }
        } else {
          // With no letter-list banner, all ten of its columns (3 to 12, settings included) are
          // NULL.
          __bindNulls(stmt, 3, 12);
        }
        final InMessageBannerEntity _tmpInMessageBanner = value.getInMessageBanner();
        if(_tmpInMessageBanner != null) {
          if (_tmpInMessageBanner.getLocation() == null) {
            stmt.bindNull(13);
          } else {
            // The enum is written by name, for example MSG_TOP as "MSG_TOP", and the reading side
            // maps that same text back.
            stmt.bindString(13, __Location_enumToString(_tmpInMessageBanner.getLocation()));
          }
          final InMessageBannerEntity.Filter _tmpFilter = _tmpInMessageBanner.getFilter();
          if(_tmpFilter != null) {
            if (_tmpFilter.getSenderRegex() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpFilter.getSenderRegex());
            }
            if (_tmpFilter.getWhitelist() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindString(15, _tmpFilter.getWhitelist());
            }
            if (_tmpFilter.getFrequency() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindLong(16, _tmpFilter.getFrequency());
            }
          } else {
            __bindNulls(stmt, 14, 16);
          }
        } else {
          // Columns 13 to 16 hold the letter banner's location and filter.
          __bindNulls(stmt, 13, 16);
        }
        final InterstitialEntity _tmpInterstitialBanner = value.getInterstitialBanner();
        if(_tmpInterstitialBanner != null) {
          // The timeout is a primitive long, so a present full-screen banner always writes a
          // non-NULL value here, and its group is read back as present.
          stmt.bindLong(17, _tmpInterstitialBanner.getTimeout());
          if (_tmpInterstitialBanner.getLocation() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, __Location_1_enumToString(_tmpInterstitialBanner.getLocation()));
          }
        } else {
          __bindNulls(stmt, 17, 18);
        }
      }
    };
  }

  @Override
  public Object insert(final AdBannerEntity banner, final Continuation<? super Long> continuation) {
    // The true flag runs the call as a transaction on Room's executor. The callable also opens its
    // own transaction, which commits only once setTransactionSuccessful is reached. If the insert
    // throws, endTransaction rolls it back and the exception reaches the suspended caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the SQLite row id of the new row: the id that the banner's providers and
          // statistics are later stored against.
          long _result = __insertionAdapterOfAdBannerEntity.insertAndReturnId(banner);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /** Binds NULL to the parameters from first to last: the columns of an embedded object that is null. */
  private static void __bindNulls(final SupportSQLiteStatement stmt, final int first, final int last) {
    // Both bounds are inclusive, so __bindNulls(stmt, 13, 16) clears four parameters.
    for (int i = first; i <= last; i++) {
      stmt.bindNull(i);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because enums go through the switch methods below.
    return Collections.emptyList();
  }

  // The stored texts must match what __Location_stringToEnum in AdConfigDao_Impl accepts, since
  // that method throws on any other text. A constant added to the enum without a case here makes
  // insert throw for it.
  private String __Location_enumToString(final InMessageBannerEntity.Location _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case DFP: return "DFP";
      case MSG_TOP: return "MSG_TOP";
      case MSG_BOT: return "MSG_BOT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Same mapping for full-screen locations, which must stay in step with __Location_1_stringToEnum
  // in AdConfigDao_Impl.
  private String __Location_1_enumToString(final InterstitialEntity.Location _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case SEND: return "SEND";
      case SPLASH: return "SPLASH";
      case READ: return "READ";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
