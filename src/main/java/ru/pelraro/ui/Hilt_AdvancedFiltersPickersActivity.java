/*
 * Base for AdvancedFiltersPickersActivity that runs its Hilt member injection once the activity
 * has a context. The flag limits this to once per instance. It overrides an inherited inject and
 * gets the component through GeneratedComponentManagerHolder from an ancestor.
 */
package ru.pelraro.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AdvancedFiltersPickersActivity extends BaseMailActivity {
    private boolean injected = false;
    Hilt_AdvancedFiltersPickersActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor, so the listener fires once the activity's context
        // becomes available during creation.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void inject() {
        // The flag keeps injection to a single run even when more than one registered listener
        // calls inject.
        if (!injected) {
            injected = true;
            // Generated component implements GeneratedComponent<AdvancedFiltersPickersActivity_GeneratedInjector>
            AdvancedFiltersPickersActivity_GeneratedInjector injector = ((AdvancedFiltersPickersActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent());
            // The unchecked cast holds only when this instance really is an
            // AdvancedFiltersPickersActivity.
            AdvancedFiltersPickersActivity activity = (AdvancedFiltersPickersActivity) UnsafeCasts.unsafeCast(this);
            injector.injectAdvancedFiltersPickersActivity(activity);
        }
    }
}
