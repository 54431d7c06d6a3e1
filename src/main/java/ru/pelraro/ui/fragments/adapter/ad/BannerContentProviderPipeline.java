/*
 * Content-provider form of the pipeline. addProvider ties each provider to the holder class it
 * accepts and returns the pipeline for chaining, and deliver hands each matching holder to that
 * provider.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public class BannerContentProviderPipeline extends BannerContentPipeline<BannerContentProvider> {
    public <T extends BannersAdapterOld.BannerHolder> BannerContentProviderPipeline addProvider(Class<T> holderClass, BannerContentProvider<T> provider) {
        register(holderClass, provider);
        return this;
    }

    @Override
    protected void deliver(BannersAdapterOld.BannerHolder holder, BannerContentProvider handler) {
        // The raw call lines up with the provider's type because dispatch delivers only holders
        // assignable to the class the provider was registered with.
        handler.provide(holder);
    }
}
