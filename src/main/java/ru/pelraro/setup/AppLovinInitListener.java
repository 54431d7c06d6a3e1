/*
 * Receives the AppLovin SDK's initialization-complete callback. It hands the resulting SDK
 * configuration, together with the application and the AppLovin setup object, to a static
 * completion handler.
 */
package ru.pelraro.setup;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import ru.pelraro.MailApplication;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final MailApplication application;
    public final SetUpAppLovin appLovin;

    public AppLovinInitListener(MailApplication application, SetUpAppLovin appLovin) {
        this.application = application;
        this.appLovin = appLovin;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // The configuration object comes from the SDK and is passed on without being inspected.
        SetUpAppLovin.handleSdkInitialized(this.application, this.appLovin, configuration);
    }
}
