/*
 * Click handler bound to a single RedesignedPlate. Each click forwards that plate and the clicked
 * view to the static RedesignedPlate.onPrimaryClick, so any change in behaviour belongs there
 * rather than here.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

public final class RedesignedPlateSecondClickListener implements View.OnClickListener {
    public final RedesignedPlate plate;

    public RedesignedPlateSecondClickListener(RedesignedPlate redesignedPlate) {
        this.plate = redesignedPlate;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        RedesignedPlate redesignedPlate = this.plate;
        RedesignedPlate.onPrimaryClick(redesignedPlate, it);
    }
}
