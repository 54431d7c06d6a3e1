/*
 * Captures an event and a fragment so that a no-argument AccessAction can later hand both to the
 * static PostResumeAccessEvent.accessWithFragment; each call to run repeats that call with the
 * same pair.
 */
package ru.pelraro.mailapp;

import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.ui.AccessFragment;

public final class PostResumeAccessAction implements ActionBuilder.AccessAction {
    public final SplashScreenActivity.PostResumeAccessEvent event;
    public final AccessFragment fragment;

    public PostResumeAccessAction(SplashScreenActivity.PostResumeAccessEvent postResumeAccessEvent, AccessFragment accessFragment) {
        this.event = postResumeAccessEvent;
        this.fragment = accessFragment;
    }

    @Override
    public final void run() {
        SplashScreenActivity.PostResumeAccessEvent.accessWithFragment(this.event, this.fragment);
    }
}
