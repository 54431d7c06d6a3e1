// Stand-in for the maker's social sign-in SDK entry point (not the real SDK): holds the app id and
// key of the one instance; the sign-in itself runs through the project's own auth activity.
package ru.ok.android.sdk;

import android.content.Context;

public final class Odnoklassniki {
    private static Odnoklassniki instance;

    private final String appId;
    private final String appKey;

    private Odnoklassniki(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public static Odnoklassniki createInstance(Context context, String appId, String appKey) {
        instance = new Odnoklassniki(appId, appKey);
        return instance;
    }
}
