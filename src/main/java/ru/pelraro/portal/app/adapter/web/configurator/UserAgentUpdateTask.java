/*
 * Captures a configurator and a user agent string so that a later run applies that string through
 * the JavaScript interface's static helper, which takes the configurator.
 */
package ru.pelraro.portal.app.adapter.web.configurator;

public final class UserAgentUpdateTask implements Runnable {
    public final BaseUserAgentConfigurator configurator;
    public final String userAgent;

    public UserAgentUpdateTask(BaseUserAgentConfigurator configurator, String userAgent) {
        this.configurator = configurator;
        this.userAgent = userAgent;
    }

    @Override
    public final void run() {
        BaseUserAgentConfigurator.JavaScriptInterface.applyUserAgent(configurator, userAgent);
    }
}
