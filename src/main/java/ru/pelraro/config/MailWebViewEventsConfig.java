/*
 * Holds the web view event-logging settings: an enabled flag, a log-tag regex and a list of AMP
 * fallback tags. The JavaScript interface name is a constant that does not depend on the
 * constructor arguments. equals and hashCode compare the regex by its source string, because
 * Pattern does not override equals. Two configs built from equal pattern text and equal tag lists
 * are therefore equal.
 */
package ru.pelraro.config;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig;

public class MailWebViewEventsConfig implements WebViewEventsConfig {

    private final boolean mWebViewLoggingEnabled;
    private final Pattern mWebViewLogTagRegex;
    private final List<String> mAmpFallbackLogTags;

    public MailWebViewEventsConfig(boolean webLoggingEnabled, Pattern logTagRegex, List<String> ampFallbackLogTags) {
        this.mWebViewLoggingEnabled = webLoggingEnabled;
        this.mWebViewLogTagRegex = logTagRegex;
        this.mAmpFallbackLogTags = ampFallbackLogTags;
    }

    @NotNull
    @Override
    public Pattern getLogTagRegex() {
        return mWebViewLogTagRegex;
    }

    @Override
    public boolean isLoggingEnabled() {
        return mWebViewLoggingEnabled;
    }

    @NotNull
    @Override
    public String getJsInterfaceName() {
        // Fixed for every instance.
        return "MailRuWebviewInterface";
    }

    public List<String> getAmpFallbackLogTags() {
        return mAmpFallbackLogTags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailWebViewEventsConfig config = (MailWebViewEventsConfig) o;
        return mWebViewLoggingEnabled == config.mWebViewLoggingEnabled &&
                Objects.equals(mWebViewLogTagRegex.pattern(), config.mWebViewLogTagRegex.pattern()) &&
                Objects.equals(mAmpFallbackLogTags, config.mAmpFallbackLogTags);
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, keeping the two consistent.
        return Objects.hash(mWebViewLoggingEnabled, mWebViewLogTagRegex.pattern(), mAmpFallbackLogTags);
    }

    @NotNull
    @Override
    public String toString() {
        return "WebViewEventsConfig{" +
                "mWebViewLoggingEnabled=" + mWebViewLoggingEnabled +
                ", mWebViewLogTagRegex=" + mWebViewLogTagRegex +
                ", mAmpFallbackLogTags=" + Arrays.toString(mAmpFallbackLogTags.toArray(new String[0])) +
                '}';
    }
}
