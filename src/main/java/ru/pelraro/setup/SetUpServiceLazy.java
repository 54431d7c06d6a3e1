package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

/**
 * Like {@link SetUpService}, but the service is created on its first lookup, not at start.
 */
public abstract class SetUpServiceLazy<T> extends SetUpService<T> {

    protected SetUpServiceLazy(Class<T> serviceClass) {
        super(serviceClass);
    }

    @Override
    public void setUp(final MailApplication app) {
        Locator.from(app).registerLazy(getServiceClass(), () -> createService(app));
    }
}
