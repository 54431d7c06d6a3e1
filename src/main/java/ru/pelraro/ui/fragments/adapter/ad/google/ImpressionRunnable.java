/*
 * Defers an impression notice: each run calls notifyImpression on the BaseImpressionHandler
 * supplied at construction.
 */
package ru.pelraro.ui.fragments.adapter.ad.google;

public final class ImpressionRunnable implements Runnable {
    public final BaseReadEmailBannerBinder.BaseImpressionHandler handler;

    public ImpressionRunnable(BaseReadEmailBannerBinder.BaseImpressionHandler impressionHandler) {
        this.handler = impressionHandler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.handler.notifyImpression();
    }
}
