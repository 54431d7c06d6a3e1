/*
 * Exposes the image_parameters SQLite table through the ContentProvider interface. A URI addresses
 * either the whole table or one row, named by its last path segment. onCreate only builds the
 * database helper over "images_cache.db", and each query, insert, update or delete then opens the
 * database through it. A row URI becomes an "_id = ?" clause combined with any caller selection.
 * Insert, update and delete notify observers only when rows were affected, and query cursors watch
 * the requested URI.
 */
package ru.pelraro.imageloader.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;

@LogConfig(logLevel = Level.D, logTag = "DiskCacheContentProvider")
public class DiskCacheContentProvider extends ContentProvider {

    private static final Log log = Log.getLog(DiskCacheContentProvider.class);

    /**
     * The base Uri that insert appends new row ids to.
     */
    public static final Uri contentUri = Uri.parse("content://com.my.mailapp.images.cache/image_parameters");

    private static final int PARAMS = 1;
    private static final int PARAM_ID = 2;
    /**
     * A URI not registered below gets no match and reaches the default branches, which throw
     * IllegalArgumentException.
     */
    private static UriMatcher uriMatcher = new UriMatcher(0);

    // Paths are registered both with and without a leading slash
    static {
        uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters/*", PARAM_ID);
        uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters", PARAMS);
        uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters/*", PARAM_ID);
        uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters", PARAMS);
    }

    private DiskCacheContentProviderSqliteHelper dbHelper;

    /**
     * For ".../image_parameters/abc" this returns "abc". It is bound as a string argument, not
     * parsed as a number.
     */
    String extractRowId(Uri uri) {
        String row = uri.getLastPathSegment();
        return row;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case PARAM_ID: {
                final String paramId = extractRowId(uri);
                final StringBuilder selectionBuilder = new StringBuilder();
                // The row id is ANDed with any caller selection. The caller's clause is wrapped in
                // parentheses so an OR inside it cannot widen the match. The id placeholder comes
                // first, so the id is bound before the caller's own arguments.
                selectionBuilder.append("_id").append("= ?");
                if (!TextUtils.isEmpty(selection)) {
                    selectionBuilder.append(" AND ").append("(").append(selection).append(")");
                }
                selection = selectionBuilder.toString();
                // Example: for a URI ending in "/42" with selection "account = ?" and args ["x"],
                // the result is "_id= ? AND (account = ?)" with args ["42", "x"]. A null caller
                // args array is treated as empty.
                selectionArgs = ArrayUtils.concat(new String[]{paramId}, selectionArgs == null ? new String[0] : selectionArgs);
                break;
            }
            case PARAMS: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int count = db.delete("image_parameters", selection, selectionArgs);
        // When nothing was deleted, observers are not notified. Otherwise the notification uses
        // the request URI, whether it names the table or a row.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PARAMS:
                return "vnd.android.cursor.dir/vnd.com.my.mailapp.images.cache.image_parameters";
            case PARAM_ID:
                return "vnd.android.cursor.item/vnd.com.my.mailapp.images.cache.image_parameters";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table URI accepts inserts. A row URI throws, because the row id comes from the
        // database.
        if (uriMatcher.match(uri) != PARAMS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long rowId = db.insert("image_parameters", null, values);
        log.d("insert row id =" + rowId);
        // insert returns -1 on failure, and then null is returned with no notification. Otherwise
        // the returned rowid is appended to contentUri.
        if (rowId > 0) {
            final Uri ret = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(ret, null);
            return ret;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DiskCacheContentProviderSqliteHelper(getContext(), "images_cache.db");
        // No database is opened here. The helper opens it on first use by a query or change.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException {
        // openFileHelper is the framework helper that reads the "_data" column of the single row
        // the URI matches and opens that file in the given mode.
        return openFileHelper(uri, mode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (uriMatcher.match(uri)) {
            case PARAM_ID: {
                final String paramId = extractRowId(uri);
                final StringBuilder selectionBuilder = new StringBuilder();
                selectionBuilder.append("_id").append("= ?");
                if (!TextUtils.isEmpty(selection)) {
                    selectionBuilder.append(" AND ").append("(").append(selection).append(")");
                }
                selection = selectionBuilder.toString();
                selectionArgs = ArrayUtils.concat(new String[]{paramId}, selectionArgs == null ? new String[0] : selectionArgs);
                break;
            }
            case PARAMS: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        }
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        final Cursor cursor = db.query("image_parameters", projection, selection, selectionArgs, null, null, sortOrder);
        // Lets cursor holders be told when insert, update or delete call notifyChange on a
        // matching URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case PARAM_ID: {
                final String paramId = extractRowId(uri);
                final StringBuilder selectionBuilder = new StringBuilder();
                selectionBuilder.append("_id").append("= ?");
                if (!TextUtils.isEmpty(selection)) {
                    selectionBuilder.append(" AND ").append("(").append(selection).append(")");
                }
                selection = selectionBuilder.toString();
                selectionArgs = ArrayUtils.concat(new String[]{paramId}, selectionArgs == null ? new String[0] : selectionArgs);
                break;
            }
            case PARAMS: {
                break;
            }
            default: {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        }
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int count = db.update("image_parameters", values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
