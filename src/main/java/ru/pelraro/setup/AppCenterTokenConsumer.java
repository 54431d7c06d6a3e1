/*
 * Receives the asynchronous native token result from the app center library and routes it, with
 * the application, to the app center setup's token handler.
 */
package ru.pelraro.setup;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;

import ru.pelraro.MailApplication;

public final class AppCenterTokenConsumer implements AppCenterConsumer {
    public final MailApplication application;

    public AppCenterTokenConsumer(MailApplication application) {
        this.application = application;
    }

    @Override // com.microsoft.appcenter.utils.async.AppCenterConsumer
    public final void accept(Object nativeToken) {
        // The consumer's parameter is untyped, so the value is cast here. A non-String value
        // throws ClassCastException, while null passes through the cast.
        SetUpAppCenter.handleNativeToken(this.application, (String) nativeToken);
    }
}
