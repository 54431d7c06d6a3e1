/*
 * Base for navigation executors. It holds the context weakly so that a pending navigation does not
 * keep a screen alive. It also collects extras, which launch merges into each intent before the
 * subclass starts it.
 */
package ru.pelraro.logic.navigation.executor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class ContextExecutor<T extends Context> {

    /**
     * This bundle is shared and mutable. Callers fill it through getExtras before launch, and it
     * is never cleared, so the same extras go into every later launch.
     */
    private final Bundle extras = new Bundle();

    @NonNull
    private final WeakReference<T> contextRef;

    public ContextExecutor(@NonNull T context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Returns null once the context has been garbage-collected; each subclass checks for this and
     * drops the action.
     */
    @Nullable
    protected T getContext() {
        return contextRef.get();
    }

    @NonNull
    public Bundle getExtras() {
        return extras;
    }

    public abstract void openUrl(@NonNull String url);

    public abstract void showError(final String errorMsg);

    public void launch(@NonNull Intent intent) {
        // Extras are merged before startIntent, so subclasses receive an intent that already
        // carries them; a key the intent already has is overwritten by the bundle's value.
        intent.putExtras(extras);
        startIntent(intent);
    }

    protected abstract void startIntent(@NonNull Intent intent);

}
