/*
 * Click listener bound to one FinesView that forwards each click, with the clicked view, to
 * FinesView.handleFirstButtonClick.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.view.View;

public final class FinesFirstClickListener implements View.OnClickListener {
    public final FinesView view;

    public FinesFirstClickListener(FinesView finesView) {
        this.view = finesView;
    }

    @Override
    public final void onClick(View clickedView) {
        FinesView.handleFirstButtonClick(this.view, clickedView);
    }
}
