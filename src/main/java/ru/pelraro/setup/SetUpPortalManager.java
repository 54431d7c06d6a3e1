package ru.pelraro.setup;

import android.content.Context;
import android.content.Intent;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.utils.Locator;

/**
 * Registers the portal mode switch. The screens are built for one mode at start, so a change of
 * the mode, or a portal app to open, starts the task anew at the splash screen (with the app's id
 * in "open_app_id_extra", as the portal kit's navigator does).
 */
public class SetUpPortalManager implements SetUp {

    private static final String EXTRA_OPEN_APP_ID = "open_app_id_extra";

    @Override
    public void setUp(MailApplication app) {
        PortalManager portalManager = new PortalManager(app, ConfigurationRepository.from(app),
                new PortalModeSetUpListener(app), appId -> {
                    restartAtSplash(app, appId);
                    return kotlin.Unit.INSTANCE;
                });
        Locator.from(app).register(PortalManager.class, portalManager);
    }

    static void applyPortalMode(MailApplication app, boolean isPortalMode) {
        restartAtSplash(app, null);
    }

    private static void restartAtSplash(Context context, String appId) {
        Intent intent = new Intent(context, SplashScreenActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (appId != null) {
            intent.putExtra(EXTRA_OPEN_APP_ID, appId);
        }
        context.startActivity(intent);
    }
}
