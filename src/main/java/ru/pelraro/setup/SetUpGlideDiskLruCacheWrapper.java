package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.StickersImageLoader;
import ru.pelraro.util.DirectoryRepository;

/**
 * The disk caches of the loaded images: the shared one (sized by the configuration, in KB), the stickers' one, and one per account added later.
 */
class SetUpGlideDiskLruCacheWrapper extends SetUpService<GlideDiskLruCacheWrapper> {

    SetUpGlideDiskLruCacheWrapper() {
        super(GlideDiskLruCacheWrapper.class);
    }

    @Override
    public GlideDiskLruCacheWrapper createService(MailApplication application) {
        return new GlideDiskLruCacheWrapper(DirectoryRepository.from(application).getDefaultImagesDir(),
                StickersImageLoader.getStickersDir(application),
                ConfigurationRepository.from(application).getConfiguration().getImageCacheMaxSize() * 1024L, application);
    }
}
