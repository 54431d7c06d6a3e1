/*
 * Click listener bound to one FinesView that forwards each click, with the clicked view, to
 * FinesView.handleFifthButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesFifthClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesFifthClickListener(FinesView finesView) {
        this.view = finesView;
    }

    @Override
    public final void onClick(View clickedView) {
        FinesView.handleFifthButtonClick(this.view, clickedView);
    }
}
