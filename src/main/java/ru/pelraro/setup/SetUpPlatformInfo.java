package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.serverapi.PlatformInfo;
import ru.pelraro.data.cmd.server.PlatformInfoImpl;

/**
 * The platform values (app version, device, system) that the server requests carry.
 */
class SetUpPlatformInfo extends SetUpService<PlatformInfo> {

    SetUpPlatformInfo() {
        super(PlatformInfo.class);
    }

    @Override
    public PlatformInfo createService(MailApplication application) {
        return new PlatformInfoImpl(application);
    }
}
