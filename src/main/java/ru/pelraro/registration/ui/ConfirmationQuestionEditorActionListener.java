/*
 * Forwards editor actions to the fragment's onQuestionEditorAction, returning its result so the
 * TextView knows whether the action was handled or should take its default behaviour instead.
 */
package ru.pelraro.registration.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class ConfirmationQuestionEditorActionListener implements TextView.OnEditorActionListener {
    public final ConfirmationQuestionFragment fragment;
    
    public ConfirmationQuestionEditorActionListener(ConfirmationQuestionFragment confirmationQuestionFragment) {
        this.fragment = confirmationQuestionFragment;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return ConfirmationQuestionFragment.onQuestionEditorAction(this.fragment, textView, actionId, keyEvent);
    }
}
