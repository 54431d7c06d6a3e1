/*
 * Loads rows from the contacts provider on a background thread and turns them into a list for a
 * loader client. Subclasses choose the URI, columns, filter, sort order and how each cursor
 * becomes items. loadInBackground runs the query and the conversion. The lifecycle callbacks keep
 * the last delivered list in results, so a restart redelivers it instead of querying again; a stop
 * cancels any running load and a reset drops the cache.
 */
package ru.pelraro.systemaddressbook.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ContactsLoader", logLevel = Level.D)
public abstract class ContactsLoader<T> extends AsyncTaskLoader<List<T>> {

    private static final Log LOG = Log.getLog(ContactsLoader.class);

    /**
     * Last list passed to deliverResult. It is null until the first load finishes and again after
     * a reset, which is what makes onStartLoading force a fresh query.
     */
    private List<T> results = null;

    protected abstract Uri getContentUri();

    protected abstract Collection<T> convertCursor(Cursor cursor);

    protected abstract String[] getProjection();

    protected abstract String getSelection();

    protected abstract String getSortOrder();

    public ContactsLoader(@NonNull Context context) {
        super(context);
    }

    private boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Nullable
    @Override
    public List<T> loadInBackground() {
        // Without READ_CONTACTS no query runs, and the client gets an empty, unmodifiable list
        // rather than null.
        if (hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = getContext().getContentResolver().query(
                    getContentUri(),
                    getProjection(),
                    getSelection(),
                    null,
                    getSortOrder()
            );

            List<T> loaded = new ArrayList<>();
            // A null cursor from the resolver yields an empty list.
            if (cursor != null) {
                try {
                    List<T> data = loaded;
                    // If the conversion throws, nothing is added, so the client receives an empty
                    // list; the cursor is closed in every case.
                    Collection<T> collection = convertCursor(cursor);
                    data.addAll(collection);
                } catch (Exception e) {
                    LOG.e("Exception when converting cursor to list", e);
                } finally {
                    cursor.close();
                }
            }
            return loaded;
        } else {
            return Collections.emptyList();
        }
    }


    @Override
    public void deliverResult(List<T> data) {
        if (isReset()) {
            if (data != null) {
                releaseResults(data);
            }
        }
        // The list is cached even when the loader is not started, so it can be handed over at the
        // next onStartLoading.
        this.results = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        if (data != null) {
            releaseResults(data);
        }
    }

    @Override
    public void onCanceled(List<T> data) {
        super.onCanceled(data);
        releaseResults(data);
    }

    /**
     * Hook for freeing resources held by a delivered list; plain lists need none, so the base does
     * nothing.
     */
    protected void releaseResults(List<T> data) {
        // Nothing to do for simple lists
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels any load still running before the cached list is released and cleared.
        onStopLoading();

        if (results != null) {
            releaseResults(results);
            results = null;
        }
    }

    @Override
    protected void onStartLoading() {
        // A cached list is redelivered at once; only when there is no cache does forceLoad start a
        // new background query.
        if (results != null) {
            deliverResult(results);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

}
