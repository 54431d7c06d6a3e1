/*
 * Describes the host app to the network layer: its name, id, version and build kind, its user
 * agent and package, extra URL params, a URL pattern and allowed schemes.
 */
package ru.pelraro.serverapi;

import android.net.Uri;

import java.util.Collection;
import java.util.regex.Pattern;

public interface PlatformInfo {

    String getPlatformName();

    String getAppId();

    boolean isDebugBuild();

    String getVersionName();

    int getVersionCode();

    void addPlatformParams(Uri.Builder builder);

    String getUserAgent();

    Pattern getUrlPattern();

    String getPackageName();

    Collection<String> getAllowedSchemes();
}
