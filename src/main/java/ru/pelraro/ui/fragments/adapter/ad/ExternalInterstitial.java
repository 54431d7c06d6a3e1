/*
 * Holds the context, the interstitial data, an optional load listener and a cancelled flag for
 * interstitial binders that load from an external source. Subclasses implement load and show.
 * cancel only sets the flag, and notifyLoaded checks it, so a cancelled interstitial no longer
 * calls the listener. AdLocationEvaluator turns an interstitial's location type into text for
 * analytics.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.content.Context;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener;

public abstract class ExternalInterstitial implements InterstitialsBinder {

    @NotNull
    private final Context context;
    @NotNull
    private final Interstitial interstitial;
    @Nullable
    private final OnInterstitialLoadListener listener;

    /**
     * Starts false, and setCancelled is public, so the flag can also be cleared again.
     */
    private boolean cancelled;

    public ExternalInterstitial(@NotNull Context context, @NotNull Interstitial interstitial, @Nullable OnInterstitialLoadListener listener) {
        this.listener = listener;
        this.context = context;
        this.interstitial = interstitial;
    }

    @NotNull
    public Interstitial getInterstitial() {
        return interstitial;
    }

    @NotNull
    public Context getContext() {
        return context;
    }

    @Nullable
    public OnInterstitialLoadListener getListener() {
        return listener;
    }

    @Override
    public void cancel() {
        setCancelled(true);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Calls the listener's onInterstitialClosed, but only when a listener exists and the binder is
     * not cancelled.
     */
    protected void notifyLoaded() {
        OnInterstitialLoadListener listener = getListener();
        if (listener != null && !isCancelled()) {
            listener.onInterstitialClosed();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static class AdLocationEvaluator implements LogEvaluator<Interstitial> {
        @Override
        public String evaluate(Interstitial interstitial) {
            AdLocation.Type type = interstitial.getLocation().getType();
            // A location with no type yields "unknown"; otherwise the enum constant's name is
            // used.
            return type != null ? type.name() : "unknown";
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

}
