/*
 * Adapts a post-resume access event to an access action: the event and fragment captured at
 * construction are handed together to PostResumeAccessEvent.accessWithFragment each time run() is
 * called.
 */
package ru.pelraro.mailapp;

import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.ui.AccessFragment;

/**
 * Runs SplashScreenActivity.PostResumeAccessEvent's post-resume actions on the captured fragment
 * when the access action fires.
 */
public final class PostResumeAction implements ActionBuilder.AccessAction {
    private final SplashScreenActivity.PostResumeAccessEvent event;
    private final AccessFragment fragment;

    public PostResumeAction(SplashScreenActivity.PostResumeAccessEvent event, AccessFragment accessFragment) {
        this.event = event;
        this.fragment = accessFragment;
    }

    @Override
    public void run() {
        // Both captured values go through exactly as they were given, on every call.
        SplashScreenActivity.PostResumeAccessEvent.accessWithFragment(event, fragment);
    }
}
