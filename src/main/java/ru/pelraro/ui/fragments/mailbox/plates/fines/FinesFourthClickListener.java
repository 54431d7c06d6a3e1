/*
 * Click listener bound to one FinesView that forwards each click, with the clicked view, to
 * FinesView.handleFourthButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesFourthClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesFourthClickListener(FinesView finesView) {
        this.view = finesView;
    }

    @Override
    public final void onClick(View clickedView) {
        FinesView.handleFourthButtonClick(this.view, clickedView);
    }
}
