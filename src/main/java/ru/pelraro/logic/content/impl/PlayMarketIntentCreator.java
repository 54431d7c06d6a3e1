package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the intent that opens an app's page in the store. The package may carry more query
 * parameters after it (e.g. "&referrer=..."); without one, the page of this app opens.
 */
public class PlayMarketIntentCreator {

    private static final String MARKET_DETAILS_URI = "market://details?id=";

    private final Context context;

    public PlayMarketIntentCreator(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Intent createIntent(@Nullable String packageName) {
        final String target = packageName == null ? context.getPackageName() : packageName;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URI + target))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
