// Stand-in for the maker's ad SDK (not the real SDK): no ads are served here; it collects no device
// fingerprint, so the info map is empty.
package com.my.target.common;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

public final class MyTargetUtils {
    private MyTargetUtils() {
    }

    public static Map<String, String> collectInfo(Context context) {
        return Collections.emptyMap();
    }
}
