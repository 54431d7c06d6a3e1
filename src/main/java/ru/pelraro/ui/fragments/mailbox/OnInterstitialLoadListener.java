package ru.pelraro.ui.fragments.mailbox;

/**
 * Told by an interstitial binder how loading and showing its ad went.
 */
public interface OnInterstitialLoadListener {

    void onInterstitialReady();

    void onInterstitialFailed();

    void onInterstitialClosed();
}
