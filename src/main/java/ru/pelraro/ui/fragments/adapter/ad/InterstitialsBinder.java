/*
 * Contract for an interstitial ad that can be loaded, shown and cancelled.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public interface InterstitialsBinder {

    void cancel();

    void load();

    void show();

}
