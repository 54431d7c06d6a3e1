package ru.pelraro.uikit.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * The platform time picker dialog, with its state saved into a bundle the caller owns (keys
 * "hour" and "minute").
 */
public class TimePickerDialog extends android.app.TimePickerDialog {

    public interface OnTimeSetListener extends android.app.TimePickerDialog.OnTimeSetListener {
    }

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    public void saveState(Bundle outState) {
        outState.putAll(onSaveInstanceState());
    }
}
