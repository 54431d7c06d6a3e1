/*
 * Forwards every portal mode change, with its new on/off flag, to
 * SetUpPortalManager.applyPortalMode along with the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.portal.PortalManager;

public final class PortalModeSetUpListener implements PortalManager.PortalModeListener {
    public final MailApplication app;

    public PortalModeSetUpListener(MailApplication app) {
        this.app = app;
    }

    @Override
    public final void onPortalModeChanged(boolean isPortalMode) {
        SetUpPortalManager.applyPortalMode(app, isPortalMode);
    }
}
