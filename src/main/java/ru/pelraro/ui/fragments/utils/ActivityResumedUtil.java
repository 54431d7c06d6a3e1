package ru.pelraro.ui.fragments.utils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs an action while the activity is resumed: at once if it is, otherwise when it next resumes
 * (fragment transactions and dialogs need a resumed activity).
 */
public final class ActivityResumedUtil {

    private final Activity activity;
    private Runnable action;

    private ActivityResumedUtil(Activity activity) {
        this.activity = activity;
    }

    public static ActivityResumedUtil of(Activity activity) {
        return new ActivityResumedUtil(activity);
    }

    public static ActivityResumedUtil forActivity(Activity activity) {
        return new ActivityResumedUtil(activity);
    }

    public ActivityResumedUtil setAction(Runnable action) {
        this.action = action;
        return this;
    }

    public void execute() {
        runWhenResumed();
    }

    /**
     * An activity without a lifecycle runs the action at once.
     */
    public void runWhenResumed() {
        if (!(activity instanceof LifecycleOwner)) {
            action.run();
            return;
        }
        final Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            action.run();
        } else {
            lifecycle.addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    lifecycle.removeObserver(this);
                    action.run();
                }
            });
        }
    }
}
