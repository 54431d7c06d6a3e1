/*
 * Listens for the app coming to the foreground and then asks the shared data manager to send
 * notification analytics; going to the background does nothing.
 */
package ru.pelraro.logic.analytics;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public class NotificationAnalyticsSender implements StackedActivityLifecycleHandler.AppVisibilityListener {

    @Override
    public void onBackground(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
        CommonDataManager.getInstance(activity).sendNotificationAnalytics();
    }
}
