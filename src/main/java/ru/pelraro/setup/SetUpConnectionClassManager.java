package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;

/**
 * The connection quality (hardware, measured traffic, test preference) that the prefetcher follows.
 */
class SetUpConnectionClassManager extends SetUpService<ConnectionClassManager> {

    SetUpConnectionClassManager() {
        super(ConnectionClassManager.class);
    }

    @Override
    public ConnectionClassManager createService(MailApplication application) {
        return new CompositeConnectionClassManager(application);
    }
}
