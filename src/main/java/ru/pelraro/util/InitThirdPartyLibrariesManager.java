package ru.pelraro.util;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.pelraro.facebook.ads.FacebookAdsConnector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.feature.Features;

/**
 * Starts, once per process, the third-party libraries that nothing else starts: the Audience
 * Network SDK, whose native banners the Facebook ads feature loads (FacebookViewFactoryImpl) and
 * whose interstitial activity the application forwards to. It runs once analytics is set up and the
 * licence is accepted (SetUpApplicationEventAnalytics).
 */
@LogConfig(logLevel = Level.D, logTag = "InitThirdPartyLibrariesManager")
public class InitThirdPartyLibrariesManager {

    private static final Log LOG = Log.getLog(InitThirdPartyLibrariesManager.class);

    private static InitThirdPartyLibrariesManager instance;

    private final Context context;
    private final AtomicBoolean initialized = new AtomicBoolean();

    private InitThirdPartyLibrariesManager(Context context) {
        this.context = context;
    }

    public static synchronized InitThirdPartyLibrariesManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitThirdPartyLibrariesManager(context.getApplicationContext());
        }
        return instance;
    }

    public void initLibraries() {
        if (!initialized.compareAndSet(false, true)) {
            LOG.d("Third party libraries are already initialized");
            return;
        }
        initAudienceNetwork();
    }

    /**
     * The SDK is started only in a build that ships the Facebook ads feature, the only code that
     * shows its ads.
     */
    private void initAudienceNetwork() {
        if (Features.getInstance().getFeature(FacebookAdsConnector.class) == null) {
            LOG.d("No Facebook ads feature in this build, Audience Network is not initialized");
            return;
        }
        LOG.i("Initialize Audience Network");
        AudienceNetworkAds.initialize(context);
    }
}
