package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageLoaderRepositoryImpl;

/**
 * The image loaders of the accounts (avatars, attachments, pictures in letters) and their caches.
 */
class SetUpImageLoaderRepository extends SetUpService<ImageLoaderRepository> {

    SetUpImageLoaderRepository() {
        super(ImageLoaderRepository.class);
    }

    @Override
    public ImageLoaderRepository createService(MailApplication application) {
        return new ImageLoaderRepositoryImpl(application);
    }
}
