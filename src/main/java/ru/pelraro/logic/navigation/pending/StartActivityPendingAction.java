/*
 * Holds a context and an intent and offers two ways to start the intent's screen. execute hands
 * the intent to the executor at once, while createPendingAction wraps it in an activity
 * PendingIntent for later use, such as a notification. The stored context is used only to build
 * that PendingIntent.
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

/**
 * Starts the screen of an intent, right away through the executor (with its extras) or later
 * through a PendingIntent.
 */
public class StartActivityPendingAction implements NavigatorPendingAction {

    @NonNull
    private final Context context;
    @NonNull
    private final Intent intent;

    public StartActivityPendingAction(@NonNull Context context, @NonNull Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        executor.launch(intent);
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestId, int piFlags) {
        // requestId and piFlags go to PendingIntentCreator along with the stored context and
        // intent. The result is always returned inside a new wrapper, so this method never gives
        // null.
        final PendingIntent pendingIntent = PendingIntentCreator.getActivityPendingIntent(context, requestId, intent, piFlags);
        return new PendingIntentWrapper(pendingIntent);
    }
}
