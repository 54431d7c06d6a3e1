package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.connection_class.CompositeConnectionClassManager;
import ru.pelraro.util.connection_class.DefaultNetworkInfoProvider;
import ru.pelraro.util.connection_class.HardwareConnectionClassManager;

/**
 * The connection quality (hardware, measured traffic, test preference) that the prefetcher and the
 * plates follow, estimated from the app's start on the network's kind.
 */
class SetUpConnectionClassManager extends SetUpService<ConnectionClassManager> {

    SetUpConnectionClassManager() {
        super(ConnectionClassManager.class);
    }

    @Override
    public ConnectionClassManager createService(MailApplication application) {
        CompositeConnectionClassManager manager = new CompositeConnectionClassManager(application);
        manager.setHardwareManager(new HardwareConnectionClassManager(application, new DefaultNetworkInfoProvider(application)));
        manager.startListening();
        return manager;
    }
}
