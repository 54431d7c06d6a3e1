package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.util.NetworkServiceFactoryImpl;
import ru.pelraro.portal.app.adapter.PortalNetworkInterceptorFactory;
import ru.pelraro.logic.tls.TlsManager;
import ru.pelraro.utils.Locator;

/**
 * The HTTP client of the server commands, with the portal's network interceptors and the app's TLS settings.
 */
class SetUpNetworkServiceFactory extends SetUpService<NetworkServiceFactory> {

    SetUpNetworkServiceFactory() {
        super(NetworkServiceFactory.class);
    }

    @Override
    public NetworkServiceFactory createService(MailApplication application) {
        return new NetworkServiceFactoryImpl(application,
                Locator.locate(application, PortalNetworkInterceptorFactory.class),
                Locator.locate(application, TlsManager.class));
    }
}
