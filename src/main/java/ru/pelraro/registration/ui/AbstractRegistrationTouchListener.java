package ru.pelraro.registration.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the fragment's static onNextButtonTouch handler, returning its boolean
 * so Android knows whether the event was consumed or should keep propagating.
 */
public final class AbstractRegistrationTouchListener implements View.OnTouchListener {
    public final AbstractRegistrationFragment fragment;
    
    public AbstractRegistrationTouchListener(AbstractRegistrationFragment abstractRegistrationFragment) {
        this.fragment = abstractRegistrationFragment;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return AbstractRegistrationFragment.onNextButtonTouch(this.fragment, view, motionEvent);
    }
}
