/*
 * Click listener bound to one FinesView that forwards each click, with the clicked view, to
 * FinesView.handleThirdButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesThirdClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesThirdClickListener(FinesView finesView) {
        this.view = finesView;
    }

    @Override
    public final void onClick(View clickedView) {
        FinesView.handleThirdButtonClick(this.view, clickedView);
    }
}
