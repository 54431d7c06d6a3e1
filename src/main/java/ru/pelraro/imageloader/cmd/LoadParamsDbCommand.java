/*
 * Reads the stored ImageParameters for one image key from the parameters table on the CACHE_IO
 * executor; GlideDiskLruCacheWrapper runs it and waits on the result for its get, put and delete.
 * Only the first matching row is used, and no row gives blank parameters.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "LoadParamsDbCommand")
public class LoadParamsDbCommand extends Command<String, ImageParameters> {

    private static final Log log = Log.getLog(LoadParamsDbCommand.class);

    private final Context context;

    public LoadParamsDbCommand(Context context, String key) {
        super(key);
        this.context = context;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("CACHE_IO");
    }

    @Nullable
    @Override
    protected ImageParameters onExecute(ExecutorSelector executorSelector) {
        Cursor cursor = null;
        try {
            log.v("Load image params for key " + getParams());
            // Only these seven columns are fetched, so a new field must be added here as well as
            // read below.
            cursor = ImageParametersTable.getProvider(context).queryByKey(getParams(), new String[]{"expired_date", "etag",
                    "max_age", "cache_type",
                    "account", "size",
                    "url"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column missing from the projection, so each name
                // read here must appear in the list above.
                String imagePath = cursor.getString(cursor.getColumnIndex("url"));
                long expiredDate = cursor.getLong(cursor.getColumnIndex("expired_date"));
                String etag = cursor.getString(cursor.getColumnIndex("etag"));
                long maxAge = cursor.getLong(cursor.getColumnIndex("max_age"));
                String account = cursor.getString(cursor.getColumnIndex("account"));
                int size = cursor.getInt(cursor.getColumnIndex("size"));
                ImageParameters parameters = new ImageParameters(imagePath, size);
                // A stored 0 means no expiry, so the date stays unset rather than becoming the
                // epoch.
                if (expiredDate != 0) {
                    parameters.setExpiredDate(new Date(expiredDate));
                }
                parameters.setEtag(etag);
                parameters.setMaxAge(maxAge);
                parameters.setAccount(account);
                // valueOf throws NullPointerException for a null column value and
                // IllegalArgumentException for an unknown name. Both are logged, and the
                // parameters keep their default cache type, which then decides the store in
                // selectCache.
                try {
                    parameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.valueOf(cursor.getString(cursor.getColumnIndex("cache_type"))));
                } catch (NullPointerException | IllegalArgumentException e) {
                    log.d("DiskCacheType incorrect", e);
                }
                return parameters;
            }
        } finally {
            // Closing in finally covers both the early return with parameters and the
            // fall-through.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the cursor is null or empty; the caller gets blank parameters instead of
        // null.
        log.d("No image parameters stored for key " + getParams());
        return new ImageParameters();
    }
}
