/*
 * Content provider base that holds an ORMLite open helper and rejects every cursor-style CRUD
 * call, pointing callers to DAO classes instead. onCreate stores the helper returned by the
 * subclass's initHelper, and reopenDatabase replaces it the same way. Static helpers resolve the
 * provider instance for an authority through the content resolver, so code in the same process can
 * reach the helper or force a reopen.
 */
package ru.pelraro.data.dao;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "OrmContentProvider")
public abstract class OrmContentProvider extends ContentProvider {

    private static final Log LOG = Log.getLog(OrmContentProvider.class);
    /**
     * Null until onCreate runs; replaced on every reopenDatabase call.
     */
    private MailOrmLiteSqliteOpenHelper mDataBaseHelper;

    @NotNull
    public static MailOrmLiteSqliteOpenHelper getDataBaseHelper(Context context, String authority) {
        MailOrmLiteSqliteOpenHelper dataBaseHelper = getFromContext(context, authority).getDataBaseHelper();
        if (dataBaseHelper == null) {
            throw new NullPointerException(String.format("OpenHelper for content provider '%s' on package %s is null", authority, context.getPackageName()));
        }
        return dataBaseHelper;
    }

    @NotNull
    public static OrmContentProvider getFromContext(Context context, String authority) {
        try {
            // getLocalContentProvider gives an instance only when the provider runs in the same
            // process; otherwise null and the cast yields null. The acquired client is
            // released once the instance is obtained.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
            try {
                return (OrmContentProvider) client.getLocalContentProvider();
            } finally {
                client.release();
            }
        } catch (ClassCastException e) {
            String msg = String.format("Content provider '%s' is not OrmContentProvider implementation", authority);
            LOG.e(msg, e);
            throw new RuntimeException(msg, e);
        } catch (Exception e) {
            LOG.e("", e);
            throw new RuntimeException(String.format("Cannot return provider for %s", authority), e);
        }
    }

    public static MailOrmLiteSqliteOpenHelper reopenDatabase(Context context, String authority) {
        // Goes through the same lookup as getDataBaseHelper, so the same failures apply.
        final OrmContentProvider provider = getFromContext(context, authority);
        return provider.reopenDatabase();
    }

    @Override
    @Deprecated
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always throws; row access goes through DAOs built on the helper.
        throw new UnsupportedOperationException("use Dao class instead");
    }

    public MailOrmLiteSqliteOpenHelper getDataBaseHelper() {
        return mDataBaseHelper;
    }

    /**
     * Called by onCreate and again by each reopenDatabase, so it must be able to build a fresh
     * helper more than once.
     */
    public abstract MailOrmLiteSqliteOpenHelper initHelper();

    @Override
    @Deprecated
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    @Override
    public boolean onCreate() {
        mDataBaseHelper = initHelper();
        // Returns true regardless of what initHelper returned; a null helper only surfaces later,
        // in getDataBaseHelper.
        return true;
    }

    @Override
    @Deprecated
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    public MailOrmLiteSqliteOpenHelper reopenDatabase() {
        // Only the field is replaced; the returned helper is the one later lookups will see.
        mDataBaseHelper = initHelper();
        return mDataBaseHelper;
    }

    @Override
    @Deprecated
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("use Dao class instead");
    }
}
