/*
 * Callback pair that signals a banner load has started and has finished.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public interface BannerLoadProgressResolver {

    void onLoadStarted();

    void onLoadFinished();
}
