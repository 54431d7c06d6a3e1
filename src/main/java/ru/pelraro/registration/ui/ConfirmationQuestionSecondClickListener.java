/*
 * Forwards clicks to the static onQuestionSecondClick handler of the ConfirmationQuestionFragment
 * given at construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationQuestionSecondClickListener implements View.OnClickListener {
    public final ConfirmationQuestionFragment fragment;
    
    public ConfirmationQuestionSecondClickListener(ConfirmationQuestionFragment confirmationQuestionFragment) {
        this.fragment = confirmationQuestionFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationQuestionFragment.onQuestionSecondClick(this.fragment, view);
    }
}
