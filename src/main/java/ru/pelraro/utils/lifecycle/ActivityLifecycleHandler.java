/*
 * Defines the contract for an activity lifecycle callback that also answers queries about resumed
 * and top activities and background state, and manages three kinds of listeners.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public interface ActivityLifecycleHandler extends Application.ActivityLifecycleCallbacks {
    
    interface ActivityAction<T> {
        /**
         * The reference may be null when no top activity is tracked, and its referent may already
         * be cleared.
         */
        T apply(@Nullable WeakReference<Activity> activity);
    }

    boolean isActivityResumed(Activity activity);

    void removeActivityStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener activityStartedListener);

    <T> T applyToTopActivity(ActivityAction<T> action);

    boolean isTopActivity(Activity activity);

    void addActivityStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener activityStartedListener);

    void addActivityCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener activityCreatedListener);

    void addAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener appVisibilityListener);

    void removeAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener appVisibilityListener);

    boolean isInBackground();

    void removeActivityCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener activityCreatedListener);
}
