/*
 * Represents a pending navigation that opens a URL in a custom tab, either at once through an
 * executor or later as a PendingIntent. execute delegates to the executor's openUrl, so the
 * executor decides the task flags and what happens when its context is gone. createPendingAction
 * instead builds the custom-tab intent from the context given at construction.
 */
package ru.pelraro.logic.navigation.pending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.android_utils.PendingIntentCreator;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.portal.app.adapter.routing.PendingAction;
import ru.pelraro.portal.app.adapter.routing.PendingIntentWrapper;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class OpenChromeCustomTabsPendingAction implements NavigatorPendingAction {

    /**
     * Held strongly, unlike the executor's weakly held context, because it is needed to build the
     * PendingIntent.
     */
    @NonNull
    private final Context context;
    @NonNull
    private final String url;

    public OpenChromeCustomTabsPendingAction(@NonNull Context context, @NonNull String url) {
        this.context = context;
        this.url = url;
    }

    private Intent buildIntent(Context context) {
        return new CustomTab(url).createIntent(context);
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(
            @NonNull ContextExecutor executor,
            int requestId,
            int piFlags) {
        // The stored context, not the executor's, builds both the intent and the PendingIntent,
        // using the caller's request id and flags.
        final Intent intent = buildIntent(context);
        final PendingIntent pendingIntent = PendingIntentCreator.getActivityPendingIntent(
                context,
                requestId,
                intent,
                piFlags
        );
        return new PendingIntentWrapper(pendingIntent);
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        executor.openUrl(url);
    }
}
