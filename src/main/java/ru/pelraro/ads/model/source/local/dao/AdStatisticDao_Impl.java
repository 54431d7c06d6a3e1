/*
 * Stores a batch of statistic rows in the AdStatisticEntity table. Each row is a url with its
 * action kind and optional links to a banner and to a provider. The constructor's insertion
 * adapter holds the INSERT text and binds one entity to its five parameters. insert runs that
 * adapter over the whole list inside one write transaction, and the enum helper writes the action
 * kind as its constant name.
 */
package ru.pelraro.ads.model.source.local.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.entity.AdStatisticEntity;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdStatisticDao_Impl implements AdStatisticDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdStatisticEntity> __insertionAdapterOfAdStatisticEntity;

  public AdStatisticDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdStatisticEntity = new EntityInsertionAdapter<AdStatisticEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the row id. Any other id is stored as given,
        // and if it is already taken the insert aborts with a constraint error.
        return "INSERT OR ABORT INTO `AdStatisticEntity` (`statisticUrl`,`actionType`,`bannerId`,`extrasProviderId`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdStatisticEntity value) {
        if (value.getStatisticUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getStatisticUrl());
        }
        if (value.getActionType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, __ActionType_enumToString(value.getActionType()));
        }
        if (value.getBannerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getBannerId());
        }
        if (value.getExtrasProviderId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getExtrasProviderId());
        }
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public Object insert(final List<AdStatisticEntity> statistics,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each list element is bound and executed in turn. Because they all share one
          // transaction, a failure on any element rolls back the ones before it. An empty list
          // writes nothing and still commits.
          __insertionAdapterOfAdStatisticEntity.insert(statistics);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __ActionType_enumToString(final AdStatisticEntity.ActionType _value) {
    if (_value == null) {
      return null;
    } switch (_value) {
      case EXTERNAL_PROVIDER_ERROR: return "EXTERNAL_PROVIDER_ERROR";
      case REQUEST_TIMEOUT_ERROR: return "REQUEST_TIMEOUT_ERROR";
      case SHOWNONSCROLL: return "SHOWNONSCROLL";
      case CLOSEDBYUSER: return "CLOSEDBYUSER";
      case UNKNOWN: return "UNKNOWN";
      case INJECT_MIN_LETTER_ERROR: return "INJECT_MIN_LETTER_ERROR";
      case ONDEEPLINKCLICK: return "ONDEEPLINKCLICK";
      case CLICK: return "CLICK";
      // An action kind with no case here throws, which aborts the whole batch.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
