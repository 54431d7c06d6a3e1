/*
 * Forwards a click to EditModeTutorial.onCloseButtonClick, passing along the tutorial this
 * listener was built with and the clicked view.
 */
package ru.pelraro.ui.fragments.tutorial.editmode;

import android.view.View;

public final /* synthetic */ class EditModeClickListener implements View.OnClickListener {
    public final /* synthetic */ EditModeTutorial tutorial;

    public EditModeClickListener(EditModeTutorial editModeTutorial) {
        this.tutorial = editModeTutorial;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EditModeTutorial.onCloseButtonClick(this.tutorial, view);
    }
}
