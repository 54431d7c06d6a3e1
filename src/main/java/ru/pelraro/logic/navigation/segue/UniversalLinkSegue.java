package ru.pelraro.logic.navigation.segue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.navigation.NavigatorPendingAction;
import ru.pelraro.logic.navigation.pending.StartActivityPendingAction;
import ru.pelraro.logic.universallink.UniversalLinkManager;

/**
 * Opens a universal link (a link on the application's own host that names a place in the
 * application) as the deep link it stands for, inside this application. A universal link whose
 * deep link can't be resolved, and any other link, is left to the next segue.
 */
public class UniversalLinkSegue extends ContextualSegue {

    @NonNull
    private final UniversalLinkManager universalLinkManager;

    public UniversalLinkSegue(@NonNull Context context, @NonNull UniversalLinkManager universalLinkManager) {
        super(context);
        this.universalLinkManager = universalLinkManager;
    }

    @Nullable
    @Override
    public NavigatorPendingAction handleUrl(@NonNull String url) {
        Uri uri = Uri.parse(url);
        if (!universalLinkManager.isUniversalLink(uri)) {
            return null;
        }
        Uri deeplink = universalLinkManager.resolveDeeplink(uri);
        if (deeplink == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, deeplink).setPackage(getContext().getPackageName());
        return new StartActivityPendingAction(getContext(), intent);
    }
}
