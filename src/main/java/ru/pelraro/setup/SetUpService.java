package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

/**
 * A set-up step that creates one service and registers it in the application's locator under its
 * type.
 */
public abstract class SetUpService<T> implements SetUp {

    private final Class<T> serviceClass;

    protected SetUpService(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public abstract T createService(MailApplication application);

    protected Class<T> getServiceClass() {
        return serviceClass;
    }

    @Override
    public void setUp(MailApplication app) {
        Locator.from(app).register(serviceClass, createService(app));
    }
}
