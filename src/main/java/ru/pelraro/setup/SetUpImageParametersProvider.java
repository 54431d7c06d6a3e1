/*
 * Provides the image parameters service as an ImageParametersProvider built on the application;
 * the concrete class itself is passed to the base constructor as its type.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageParametersProvider;

/**
 * The stored parameters of the loaded images.
 */
class SetUpImageParametersProvider extends SetUpService<ImageParametersProvider> {

    SetUpImageParametersProvider() {
        super(ImageParametersProvider.class);
    }

    @Override
    public ImageParametersProvider createService(MailApplication application) {
        return new ImageParametersProvider(application);
    }
}
