package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the app's home screen widgets to redraw: every widget provider of this package gets an
 * update broadcast with the ids of its placed widgets, and the unread count when it changed.
 */
public final class AppWidgetHelper {

    /**
     * The total unread count of the current account, sent along with a counter update.
     */
    public static final String EXTRA_UNREAD_COUNT = "ru.pelraro.widget.extra_unread_count";

    private AppWidgetHelper() {
    }

    public static void updateAll(Context context) {
        sendUpdate(context, null);
    }

    public static void updateUnreadCount(Context context, int unreadCount) {
        sendUpdate(context, unreadCount);
    }

    /**
     * Called once the counters were counted again (e.g. after a sync); the widgets take the new
     * total.
     */
    public static void recalculateCounters(Context context, int unreadCount) {
        sendUpdate(context, unreadCount);
    }

    private static void sendUpdate(Context context, Integer unreadCount) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (!context.getPackageName().equals(provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            // A provider without placed widgets has nothing to redraw.
            if (ids == null || ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .setComponent(provider)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            if (unreadCount != null) {
                intent.putExtra(EXTRA_UNREAD_COUNT, unreadCount.intValue());
            }
            context.sendBroadcast(intent);
        }
    }
}
