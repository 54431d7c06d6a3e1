/*
 * Click handler bound to a single RedesignedPlate. Each click forwards that plate and the clicked
 * view to the static RedesignedPlate.onDetailsClick, so any change in behaviour belongs there
 * rather than here.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.view.View;

public final class RedesignedPlateFirstClickListener implements View.OnClickListener {
    public final RedesignedPlate plate;

    public RedesignedPlateFirstClickListener(RedesignedPlate redesignedPlate) {
        this.plate = redesignedPlate;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        RedesignedPlate redesignedPlate = this.plate;
        RedesignedPlate.onDetailsClick(redesignedPlate, it);
    }
}
