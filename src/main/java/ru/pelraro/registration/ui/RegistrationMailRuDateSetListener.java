/*
 * Forwards a date chosen in the date picker dialog to the fragment's handleBirthdayDateSet,
 * passing year, month and day exactly as the dialog reports them, with no adjustment of month
 * base.
 */
package ru.pelraro.registration.ui;

import android.widget.DatePicker;

import ru.pelraro.uikit.dialog.DatePickerDialog;

public final class RegistrationMailRuDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final RegistrationMailRuFragment fragment;
    
    public RegistrationMailRuDateSetListener(RegistrationMailRuFragment registrationMailRuFragment) {
        this.fragment = registrationMailRuFragment;
    }
    
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        RegistrationMailRuFragment.handleBirthdayDateSet(this.fragment, datePicker, year, month, dayOfMonth);
    }
}
