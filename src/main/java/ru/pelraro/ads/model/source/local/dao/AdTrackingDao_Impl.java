/*
 * Keeps tracking urls in tracking_table until they are deleted. insert adds a list and returns
 * their row ids, getAll reads every row back into TrackingItem objects, and delete removes one
 * item. The constructor prepares an insertion adapter and a deletion adapter, and each of those
 * runs in its own write transaction, while getAll is a plain read. delete matches only the id, so
 * the items to pass it are the ones getAll returned, which carry their stored ids.
 */
package ru.pelraro.ads.model.source.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.pelraro.ads.model.TrackingItem;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdTrackingDao_Impl implements AdTrackingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackingItem> __insertionAdapterOfTrackingItem;

  // Builds its statement from the id alone. An item whose id was never set from a stored row stays
  // at 0, which matches no row SQLite assigns an id to.
  private final EntityDeletionOrUpdateAdapter<TrackingItem> __deletionAdapterOfTrackingItem;

  public AdTrackingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackingItem = new EntityInsertionAdapter<TrackingItem>(__db) {
      @Override
      public String createQuery() {
        // id 0 becomes NULL, so every new item gets the next row id.
        return "INSERT OR ABORT INTO `tracking_table` (`url`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingItem value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.__deletionAdapterOfTrackingItem = new EntityDeletionOrUpdateAdapter<TrackingItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tracking_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackingItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insert(final List<TrackingItem> items,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns one id per item, in the same order as the list; each is the row id the insert
          // produced. If any item fails, the transaction rolls back and the exception reaches the
          // caller instead of a list.
          List<Long> _result = __insertionAdapterOfTrackingItem.insertAndReturnIdsList(items);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final TrackingItem item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the DELETE for this single item and discards the count of changed rows. An id
          // with no matching row deletes nothing and raises no error.
          __deletionAdapterOfTrackingItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<TrackingItem>> continuation) {
    final String _sql = "SELECT * FROM tracking_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs outside a transaction. The cancellation signal lets a cancelled
    // coroutine stop the query. The finally block closes the cursor and then releases the pooled
    // statement.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TrackingItem>>() {
      @Override
      public List<TrackingItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is sized to the row count. An empty table gives an empty list, never null.
          final List<TrackingItem> _result = new ArrayList<TrackingItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TrackingItem _item;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            // The item is built from its url only, and its id is set on the next lines. This is
            // how each returned item gets the row id that delete later matches.
            _item = new TrackingItem(_tmpUrl);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
