/*
 * Click listener bound to one FinesView that forwards each click, with the clicked view, to
 * FinesView.handleSecondButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesSecondClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesSecondClickListener(FinesView finesView) {
        this.view = finesView;
    }

    @Override
    public final void onClick(View clickedView) {
        FinesView.handleSecondButtonClick(this.view, clickedView);
    }
}
