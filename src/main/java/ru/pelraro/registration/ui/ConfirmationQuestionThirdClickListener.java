/*
 * Forwards clicks to the static onQuestionThirdClick handler of the ConfirmationQuestionFragment
 * given at construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationQuestionThirdClickListener implements View.OnClickListener {
    public final ConfirmationQuestionFragment fragment;
    
    public ConfirmationQuestionThirdClickListener(ConfirmationQuestionFragment confirmationQuestionFragment) {
        this.fragment = confirmationQuestionFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationQuestionFragment.onQuestionThirdClick(this.fragment, view);
    }
}
