package ru.pelraro.logic.navigation.segue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import ru.pelraro.logic.navigation.NavigatorPendingAction;

/**
 * A segue that needs a context to build its action. A link with extra parameters goes through
 * buildLink, which by default leaves them aside; handleUrl and getPendingAction are the two forms
 * the segues give their own rule in (a segue overrides one of them).
 */
public abstract class ContextualSegue implements Segue {

    @NonNull
    private final Context context;

    protected ContextualSegue(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    /** The application's context, for what outlives the screen the link was clicked on. */
    @NonNull
    public Context getAppContext() {
        return context.getApplicationContext();
    }

    @Nullable
    @Override
    public NavigatorPendingAction findPendingAction(@NonNull String url, @Nullable Map<String, String> extras) {
        return buildLink(url, extras);
    }

    @Nullable
    public NavigatorPendingAction buildLink(@NonNull String url, @Nullable Map<String, String> params) {
        return handleUrl(url);
    }

    @Nullable
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        return getPendingAction(url);
    }

    @Nullable
    public NavigatorPendingAction getPendingAction(@NonNull String url) {
        return null;
    }
}
