package ru.pelraro.uikit.dialog;

import android.content.Context;

/**
 * The platform date picker dialog under the app's name.
 */
public class DatePickerDialog extends android.app.DatePickerDialog {

    public interface OnDateSetListener extends android.app.DatePickerDialog.OnDateSetListener {
    }

    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
