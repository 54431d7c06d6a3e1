/*
 * Supplies the thumbnail source service, keyed by ThumbnailSource. On creation it first sets the
 * async thumbnail loader's downsample strategy, then returns a content-provider-backed source
 * built on the application context.
 */
package ru.pelraro.setup;

import androidx.annotation.NonNull;

import ru.pelraro.MailApplication;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ContentProviderSource;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

/**
 * A lazy service, so createService runs only on first lookup, not during startup.
 */
public class SetUpThumbnailSource extends SetUpServiceLazy<ThumbnailSource> {

    protected SetUpThumbnailSource() {
        super(ThumbnailSource.class);
    }

    @NonNull
    @Override
    public ThumbnailSource createService(@NonNull MailApplication application) {
        // This side effect on the loader instance happens inside creation, so the strategy is set
        // only when the service is actually created.
        AsyncThumbnailLoaderImpl.getInstance(application).setDownsampleStrategy(DownsampleStrategyWrapper.CENTER_OUTSIDE);
        return new ContentProviderSource(application.getApplicationContext());
    }
}
