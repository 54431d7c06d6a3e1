package ru.pelraro.logic.navigation.pending;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.routing.PendingAction;
import ru.pelraro.portal.app.adapter.routing.RoutedFrom;

/**
 * Opens a portal deep link (scheme "portal") through the portal's router, as a link that came
 * from outside. It has no PendingIntent form.
 */
public class OpenPortalDeepLinkAction implements NavigatorPendingAction {

    @NonNull
    private final Context context;
    @NonNull
    private final Uri uri;

    public OpenPortalDeepLinkAction(@NonNull Context context, @NonNull Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void execute(@NonNull ContextExecutor executor) {
        Portal.INSTANCE.getRouter().route(uri, new RoutedFrom("deeplink", true));
    }

    @Nullable
    @Override
    public PendingAction createPendingAction(@NonNull ContextExecutor executor, int requestId, int piFlags) {
        return null;
    }
}
