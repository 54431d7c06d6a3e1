/*
 * Kotlin Function0 that defers starting an intent: the activity and intent are fixed at
 * construction, and invoke returns whatever SplashScreenActivity.startMainIntent returns for them.
 */
package ru.pelraro.mailapp;

import android.content.Intent;

import kotlin.jvm.functions.Function0;

public final class SplashIntentInvoker implements Function0 {
    public final SplashScreenActivity activity;
    public final Intent intent;

    public SplashIntentInvoker(SplashScreenActivity splashScreenActivity, Intent intent) {
        this.activity = splashScreenActivity;
        this.intent = intent;
    }

    @Override
    public final Object invoke() {
        return SplashScreenActivity.startMainIntent(this.activity, this.intent);
    }
}
