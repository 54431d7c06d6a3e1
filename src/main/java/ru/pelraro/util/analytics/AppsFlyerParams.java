package ru.pelraro.util.analytics;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The ad ids that a partner build carries for the install's attribution, in its asset
 * "appsflyer.properties" (placement_id, pub_native_id); a build without the asset has none. Read
 * from the file on each call, so off the main thread.
 */
public final class AppsFlyerParams {

    static final String FILE_NAME = "appsflyer.properties";

    private AppsFlyerParams() {
    }

    @Nullable
    public static String getPlacementId(Context context) {
        return read(context).getProperty("placement_id");
    }

    @Nullable
    public static String getPubNativeId(Context context) {
        return read(context).getProperty("pub_native_id");
    }

    private static Properties read(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            properties.load(in);
        } catch (IOException e) {
            // No asset: this build carries no ids.
        }
        return properties;
    }
}
