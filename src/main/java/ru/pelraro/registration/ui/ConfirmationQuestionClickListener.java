/*
 * Forwards clicks to the static onQuestionClick handler of the ConfirmationQuestionFragment given
 * at construction, passing the clicked view along unchanged.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class ConfirmationQuestionClickListener implements View.OnClickListener {
    public final ConfirmationQuestionFragment fragment;
    
    public ConfirmationQuestionClickListener(ConfirmationQuestionFragment confirmationQuestionFragment) {
        this.fragment = confirmationQuestionFragment;
    }
    
    @Override
    public final void onClick(View view) {
        ConfirmationQuestionFragment.onQuestionClick(this.fragment, view);
    }
}
