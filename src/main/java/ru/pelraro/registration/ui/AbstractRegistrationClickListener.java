/*
 * Forwards each click on the view it is attached to into the static onNextButtonClick handler of
 * the fragment captured at construction.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class AbstractRegistrationClickListener implements View.OnClickListener {
    public final AbstractRegistrationFragment fragment;
    
    public AbstractRegistrationClickListener(AbstractRegistrationFragment abstractRegistrationFragment) {
        this.fragment = abstractRegistrationFragment;
    }
    
    @Override
    public final void onClick(View view) {
        AbstractRegistrationFragment.onNextButtonClick(this.fragment, view);
    }
}
