/*
 * Maps a URL to the key of the first trusted-URL pattern in the configuration that matches the
 * entire URL.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class TrustedUrlsMatcher {

    private Configuration configuration;

    public TrustedUrlsMatcher(Context context) {
        // The Configuration object is read once here and used for every later call.
        configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
    }

    public String matchTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for(Map.Entry<String, Pattern> pattern : configuration.getTrustedUrls().entrySet()) {
            // matches() requires the whole URL to fit the pattern, not just a part of it. When
            // several patterns fit, the map's iteration order decides which key is returned, and
            // null means no pattern matched.
            if(pattern.getValue().matcher(url).matches()) {
                return pattern.getKey();
            }
        }
        return null;
    }
}
