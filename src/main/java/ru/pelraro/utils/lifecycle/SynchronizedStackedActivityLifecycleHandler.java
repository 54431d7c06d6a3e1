/*
 * Wraps one StackedActivityLifecycleHandler and forwards every call to it, holding this object's
 * monitor around lifecycle callbacks, state queries and visibility listener changes so that these
 * never interleave. Listener and top-state callbacks fired by the wrapped handler therefore run
 * while that lock is held.
 */
package ru.pelraro.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

public class SynchronizedStackedActivityLifecycleHandler implements ActivityLifecycleHandler {

    /**
     * Created here and never exposed, so its state changes only through the forwarding methods
     * below.
     */
    private final StackedActivityLifecycleHandler handler = new StackedActivityLifecycleHandler();

    @Override
    public boolean isActivityResumed(Activity activity) {
        synchronized (this) {
            return handler.isActivityResumed(activity);
        }
    }

    @Override
    public void removeActivityStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener activityStartedListener) {
        // Started and created listener changes take no lock; the wrapped handler keeps those
        // listeners in copy-on-write lists, whose iterators read a snapshot.
        handler.removeActivityStartedListener(activityStartedListener);
    }

    @Override
    public <T> T applyToTopActivity(ActivityAction<T> action) {
        // Reads the top reference under the lock, so the action runs while this lock is held.
        synchronized (this) {
            return handler.applyToTopActivity(action);
        }
    }

    @Override
    public boolean isTopActivity(Activity activity) {
        synchronized (this) {
            return handler.isTopActivity(activity);
        }
    }

    @Override
    public void addActivityStartedListener(StackedActivityLifecycleHandler.ActivityStartedListener activityStartedListener) {
        handler.addActivityStartedListener(activityStartedListener);
    }

    @Override
    public void addActivityCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener activityCreatedListener) {
        handler.addActivityCreatedListener(activityCreatedListener);
    }

    @Override
    public void addAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener appVisibilityListener) {
        // Waits for any lifecycle callback in progress, so a listener is added either before or
        // after a notification pass, not during one.
        synchronized (this) {
            handler.addAppVisibilityListener(appVisibilityListener);
        }
    }

    @Override
    public void removeAppVisibilityListener(StackedActivityLifecycleHandler.AppVisibilityListener appVisibilityListener) {
        synchronized (this) {
            handler.removeAppVisibilityListener(appVisibilityListener);
        }
    }

    @Override
    public boolean isInBackground() {
        synchronized (this) {
            return handler.isInBackground();
        }
    }

    @Override
    public void removeActivityCreatedListener(StackedActivityLifecycleHandler.ActivityCreatedListener activityCreatedListener) {
        handler.removeActivityCreatedListener(activityCreatedListener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each callback runs to completion under the lock, so a query from another thread sees the
        // task stacks either before or after it, never partway through.
        synchronized (this) {
            handler.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (this) {
            handler.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (this) {
            handler.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (this) {
            handler.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        synchronized (this) {
            handler.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (this) {
            // onForeground and ActivityStartedListener calls made by this callback run with the
            // lock held.
            handler.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // onBackground calls made by this callback also run with the lock held.
        synchronized (this) {
            handler.onActivityStopped(activity);
        }
    }
}
