/*
 * Callback that reports whether an ad load ended in success or failure.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public interface OnAdLoadCompleteListener {
    void onAdLoaded();

    void onAdLoadFailed();
}
