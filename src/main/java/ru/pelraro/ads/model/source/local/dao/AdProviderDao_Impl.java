/*
 * Writes one ad provider and its nested extras as a single row of the AdProviderEntity table, then
 * returns the new row id. The constructor builds an insertion adapter that holds the INSERT text
 * and maps each entity field onto its positional parameter. It flattens the optional extras, and
 * their optional parallax and rb parts, into plain columns that are set to NULL when a part is
 * missing. insert runs that adapter inside a write transaction through Room's coroutine bridge.
 * The two private enum helpers turn the type enums into the names that are stored.
 */
package ru.pelraro.ads.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.entity.AdExtras;
import ru.pelraro.ads.model.entity.AdParallaxExtras;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdRbExtras;
import ru.pelraro.ads.model.entity.ExtrasType;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdProviderDao_Impl implements AdProviderDao {
  private final RoomDatabase __db;

  // Owns both the SQL text and the field-to-parameter mapping, so a column added to the entity
  // must be added in createQuery and in bind at matching positions.
  private final EntityInsertionAdapter<AdProviderEntity> __insertionAdapterOfAdProviderEntity;

  public AdProviderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdProviderEntity = new EntityInsertionAdapter<AdProviderEntity>(__db) {
      @Override
      public String createQuery() {
        // The 29 placeholders are positional. Parameters 1 to 8 are provider fields, 9 is the id,
        // 10 to 13 are the extras, 14 to 18 the parallax part and 19 to 29 the rb part. nullif
        // turns an id of 0 into NULL, so SQLite assigns the row id. Any other id is stored as
        // given, and if that id is already taken, INSERT OR ABORT fails with a constraint error.
        return "INSERT OR ABORT INTO `AdProviderEntity` (`providerType`,`placementId`,`delayTimeout`,`mytargetPayload`,`mytargetData`,`fbBid`,`prebidId`,`bannerId`,`id`,`extrasBannerId`,`trackingLink`,`type`,`adChoices`,`parallax_imageUrl`,`parallax_imageWidth`,`parallax_imageHeight`,`parallax_places`,`parallax_compactPlaces`,`mediation`,`title`,`description`,`iconUrl`,`imageUrl`,`rating`,`deepLink`,`callToAction`,`externId`,`disclaimer`,`ageRestrictions`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdProviderEntity value) {
        if (value.getProviderType() == null) {
          stmt.bindNull(1);
        } else {
          // The enum goes in as its constant name, as text, so renaming a constant changes what
          // later rows hold.
          stmt.bindString(1, __AdProviderType_enumToString(value.getProviderType()));
        }
        if (value.getPlacementId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlacementId());
        }
        stmt.bindLong(3, value.getDelayTimeout());
        if (value.getMytargetPayload() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMytargetPayload());
        }
        if (value.getMytargetData() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMytargetData());
        }
        if (value.getFbBid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFbBid());
        }
        if (value.getPrebidId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrebidId());
        }
        if (value.getBannerId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getBannerId());
        }
        stmt.bindLong(9, value.getId());
        // Room reads an embedded object back as null when all of its columns are NULL. A missing
        // extras object is therefore written as NULL in every column from 10 to 29, and no field
        // is read from it.
        final AdExtras _tmpExtras = value.getExtras();
        if(_tmpExtras != null) {
          // This banner id is bound without a null check. Whenever extras are present, column 10
          // holds a number.
          stmt.bindLong(10, _tmpExtras.getBannerId());
          if (_tmpExtras.getTrackingLink() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpExtras.getTrackingLink());
          }
          if (_tmpExtras.getType() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, __ExtrasType_enumToString(_tmpExtras.getType()));
          }
          if (_tmpExtras.getAdChoices() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpExtras.getAdChoices());
          }
          // A missing parallax part is written as NULL in columns 14 to 18. A present one always
          // writes numbers into 17 and 18, because places and compactPlaces are bound with no null
          // branch.
          final AdParallaxExtras _tmpParallaxExtras = _tmpExtras.getParallaxExtras();
          if(_tmpParallaxExtras != null) {
            if (_tmpParallaxExtras.getImageUrl() == null) {
              stmt.bindNull(14);
            } else {
              stmt.bindString(14, _tmpParallaxExtras.getImageUrl());
            }
            if (_tmpParallaxExtras.getImageWidth() == null) {
              stmt.bindNull(15);
            } else {
              stmt.bindLong(15, _tmpParallaxExtras.getImageWidth());
            }
            if (_tmpParallaxExtras.getImageHeight() == null) {
              stmt.bindNull(16);
            } else {
              stmt.bindLong(16, _tmpParallaxExtras.getImageHeight());
            }
            stmt.bindLong(17, _tmpParallaxExtras.getPlaces());
            stmt.bindLong(18, _tmpParallaxExtras.getCompactPlaces());
          } else {
            __bindNulls(stmt, 14, 18);
          }
          final AdRbExtras _tmpRbExtras = _tmpExtras.getRbExtras();
          if(_tmpRbExtras != null) {
            if (_tmpRbExtras.getMediation() == null) {
              stmt.bindNull(19);
            } else {
              stmt.bindString(19, _tmpRbExtras.getMediation());
            }
            if (_tmpRbExtras.getTitle() == null) {
              stmt.bindNull(20);
            } else {
              stmt.bindString(20, _tmpRbExtras.getTitle());
            }
            if (_tmpRbExtras.getDescription() == null) {
              stmt.bindNull(21);
            } else {
              stmt.bindString(21, _tmpRbExtras.getDescription());
            }
            if (_tmpRbExtras.getIconUrl() == null) {
              stmt.bindNull(22);
            } else {
              stmt.bindString(22, _tmpRbExtras.getIconUrl());
            }
            if (_tmpRbExtras.getImageUrl() == null) {
              stmt.bindNull(23);
            } else {
              stmt.bindString(23, _tmpRbExtras.getImageUrl());
            }
            if (_tmpRbExtras.getRating() == null) {
              stmt.bindNull(24);
            } else {
              stmt.bindString(24, _tmpRbExtras.getRating());
            }
            if (_tmpRbExtras.getDeepLink() == null) {
              stmt.bindNull(25);
            } else {
              stmt.bindString(25, _tmpRbExtras.getDeepLink());
            }
            if (_tmpRbExtras.getCallToAction() == null) {
              stmt.bindNull(26);
            } else {
              stmt.bindString(26, _tmpRbExtras.getCallToAction());
            }
            if (_tmpRbExtras.getExternId() == null) {
              stmt.bindNull(27);
            } else {
              stmt.bindString(27, _tmpRbExtras.getExternId());
            }
            if (_tmpRbExtras.getDisclaimer() == null) {
              stmt.bindNull(28);
            } else {
              stmt.bindString(28, _tmpRbExtras.getDisclaimer());
            }
            if (_tmpRbExtras.getAgeRestrictions() == null) {
              stmt.bindNull(29);
            } else {
              stmt.bindString(29, _tmpRbExtras.getAgeRestrictions());
            }
          } else {
            __bindNulls(stmt, 19, 29);
          }
        } else {
          // With no extras, 20 parameters (10 through 29) become NULL. With extras present but no
          // rb part, only the 11 parameters from 19 to 29 do.
          __bindNulls(stmt, 10, 29);
        }
      }
    };
  }

  @Override
  public Object insert(final AdProviderEntity provider,
      final Continuation<? super Long> continuation) {
    // The true flag runs the callable as a write transaction on Room's transaction executor. The
    // coroutine suspends until the row is written, and any exception is thrown back to the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for the insert. For an entity whose id was 0, that
          // is the newly assigned id. If bind or the insert throws, setTransactionSuccessful is
          // skipped and endTransaction rolls the row back.
          long _result = __insertionAdapterOfAdProviderEntity.insertAndReturnId(provider);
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
    // Both bounds are inclusive: first 14 and last 18 bind five parameters.
    for (int i = first; i <= last; i++) {
      stmt.bindNull(i);
    }
  }

  // The list is empty because no type converter is used here; both enums are written by the
  // private switch methods below.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __AdProviderType_enumToString(final AdProviderType _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case STUB: return "STUB";
      case RB_SERVER: return "RB_SERVER";
      case RB_SERVER_PARALLAX: return "RB_SERVER_PARALLAX";
      case RB_SERVER_BIG: return "RB_SERVER_BIG";
      case RB_SERVER_MULTIFORMAT: return "RB_SERVER_MULTIFORMAT";
      case FACEBOOK: return "FACEBOOK";
      case GOOGLE: return "GOOGLE";
      case GOOGLE_X_50: return "GOOGLE_X_50";
      case GOOGLE_X_250: return "GOOGLE_X_250";
      case GOOGLE_X_NATIVE: return "GOOGLE_X_NATIVE";
      case GOOGLE_VIDEO: return "GOOGLE_VIDEO";
      case GOOGLE_MULTIFORMAT: return "GOOGLE_MULTIFORMAT";
      case GOOGLE_DFP: return "GOOGLE_DFP";
      case MY_TARGET: return "MY_TARGET";
      case MY_TARGET_MULTIFORMAT: return "MY_TARGET_MULTIFORMAT";
      case MY_TARGET_VIDEO: return "MY_TARGET_VIDEO";
      case MY_TARGET_WEB: return "MY_TARGET_WEB";
      case APPLOVIN_NATIVE: return "APPLOVIN_NATIVE";
      case UNKNOWN: return "UNKNOWN";
      // A constant with no case here reaches this branch and throws, which makes the whole insert
      // fail.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  private String __ExtrasType_enumToString(final ExtrasType _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case NATIVE: return "NATIVE";
      case NATIVE_WEB: return "NATIVE_WEB";
      case PARALLAX: return "PARALLAX";
      case UNSUPPORTED_FORMAT: return "UNSUPPORTED_FORMAT";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
