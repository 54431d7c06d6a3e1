/*
 * Runnable that, when run, calls the static timeout handler of the external-provider binder
 * captured at construction.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public final class ExternalBinderRunnable implements Runnable {
    public final ExternalProviderBannerBinder binder;

    public ExternalBinderRunnable(ExternalProviderBannerBinder externalProviderBannerBinder) {
        this.binder = externalProviderBannerBinder;
    }

    @Override
    public final void run() {
        ExternalProviderBannerBinder.handleTimeout(this.binder);
    }
}
