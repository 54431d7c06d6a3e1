/*
 * Binds one AccessFragment at construction so that a no-argument ActionBuilder.AccessAction can
 * later call a static SplashScreenActivity handler with it; each call to run repeats that call
 * with the same fragment.
 */
package ru.pelraro.mailapp;

import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.ui.AccessFragment;

/**
 * Runs SplashScreenActivity.AuthPostResumeAccessEvent.runAuthAccess on the captured fragment
 * when the access action fires.
 */
public final class AuthPostResumeAction implements ActionBuilder.AccessAction {
    public final AccessFragment fragment;

    public AuthPostResumeAction(AccessFragment accessFragment) {
        this.fragment = accessFragment;
    }

    @Override
    public final void run() {
        SplashScreenActivity.AuthPostResumeAccessEvent.runAuthAccess(this.fragment);
    }
}
