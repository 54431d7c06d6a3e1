/*
 * AppsFlyer calls these four callbacks. Only the conversion success writes shared state: the
 * static campaign id that Distributors.getCampaignId returns to any caller. The other three
 * callbacks only log.
 */
package ru.pelraro.util.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import ru.pelraro.util.log.Log;

/**
 * Hears what AppsFlyer learns about how the app was installed and opened; the app logs it and
 * keeps the install campaign (Distributors.getCampaignId).
 */
public class AppsFlyerListener implements AppsFlyerConversionListener {

    private static final Log LOG = Log.getLog(AppsFlyerListener.class);

    private final Context appContext;

    public AppsFlyerListener(Context context) {
        // Keeps the application context rather than the one given; it is used only for the package
        // name in the log line.
        appContext = context.getApplicationContext();
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        LOG.d("Conversion data for " + appContext.getPackageName() + ": " + conversionData);
        // A missing campaign_id leaves the stored id as it was; any other value, such as the
        // number 42, is stored as the string "42".
        Object campaign = conversionData.get("campaign_id");
        if (campaign != null) {
            Distributors.setCampaignId(String.valueOf(campaign));
        }
    }

    @Override
    public void onConversionDataFail(String error) {
        LOG.w("Conversion data failed: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData) {
        LOG.d("App open attribution: " + attributionData);
    }

    @Override
    public void onAttributionFailure(String error) {
        LOG.w("App open attribution failed: " + error);
    }
}
