/*
 * Declares how actions become intents and how links resolve, through a future, into a pending
 * action. The five abstract methods carry the work, and every default method only forwards to one
 * of them. An implementation therefore supplies buildIntent, buildIntentForResource and the three
 * navigate variants.
 */
package ru.pelraro.logic.navigation;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.List;
import java.util.Map;

import ru.pelraro.logic.navigation.segue.Segue;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Turns the application's actions into intents and resolves links (deep links, web pages,
 * special schemes) into the action that opens them.
 */
public interface Navigator {

    Intent buildIntent(@NonNull String action);

    Intent buildIntentForResource(@StringRes int resId);

    ObservableFuture<NavigatorPendingAction> navigate(@NonNull String url);

    ObservableFuture<NavigatorPendingAction> navigateWithExtras(@NonNull String url, @Nullable Map<String, String> extras);

    ObservableFuture<NavigatorPendingAction> navigateWithSegues(@NonNull String url, List<Segue> segues);

    /**
     * createIntentForAction, createIntent(int) and createInternalIntent all forward to
     * buildIntentForResource, so they give the same intent for the same resource.
     */
    default Intent createIntentForAction(@StringRes int resId) {
        return buildIntentForResource(resId);
    }

    default Intent createIntent(@StringRes int resId) {
        return buildIntentForResource(resId);
    }

    default Intent createIntent(@NonNull String action) {
        return buildIntent(action);
    }

    default Intent createInternalIntent(@StringRes int resId) {
        return buildIntentForResource(resId);
    }

    /**
     * resolve and resolveUrl both forward the url unchanged to navigate.
     */
    default ObservableFuture<NavigatorPendingAction> resolve(@NonNull String url) {
        return navigate(url);
    }

    default ObservableFuture<NavigatorPendingAction> resolveUrl(@NonNull String url) {
        return navigate(url);
    }
}
