/*
 * Base class for list adapters that load SMS data page by page. Subclasses implement register,
 * unregister and requestData, and must call onLoadComplete or onLoadFailed when a request ends.
 * The Handler is bound to the thread that builds the adapter. The time format is cached in a
 * static field, so every instance reuses the format built from the first context.
 */
package ru.pelraro.libverify.adapters;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.text.DateFormat;

import ru.pelraro.libverify.api.VerificationApi;

public abstract class BaseSmsAdapter extends BaseAdapter {

    protected final Context context;
    protected final VerificationApi api;
    protected final Handler handler;

    BaseSmsAdapter(@NonNull Context context, @NonNull VerificationApi api) {
        this.context = context;
        this.api = api;
        this.handler = new Handler();
    }

    public abstract void register();

    public abstract void unregister();

    protected abstract void requestData();

    public void setLastCount(int lastCount) {
    }

    protected DateFormat getTimeFormat() {
        if (timeFormat == null) {
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }
        return timeFormat;
    }

    private static DateFormat timeFormat;
    private boolean loading = false;

    protected void onLoadComplete() {
        loading = false;
    }

    protected void onLoadFailed() {
        loading = false;
    }

    /**
     * Starts a request only if none is pending. The flag stays set until onLoadComplete or
     * onLoadFailed clears it, so repeated calls during a load are ignored.
     */
    protected void loadMore() {
        if (!loading) {
            loading = true;
            requestData();
        }
    }
}
