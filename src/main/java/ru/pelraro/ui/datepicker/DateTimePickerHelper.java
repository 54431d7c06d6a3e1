package ru.pelraro.ui.datepicker;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.auth.BaseToolbarActivity;

/**
 * Passes the date picker's visibility on to the screen that hosts it. A fragment that observes the
 * picker hands it to its activity; an activity hides the keyboard while the picker is up, so that
 * the picker is not covered.
 */
public final class DateTimePickerHelper {

    private DateTimePickerHelper() {
    }

    public static void notifyVisibility(@NonNull Fragment fragment, boolean isVisible) {
        Activity activity = fragment.getActivity();
        if (activity instanceof DateTimePickerDialog.DateTimePickerObserver) {
            ((DateTimePickerDialog.DateTimePickerObserver) activity).onDateTimePickerVisibility(isVisible);
        } else if (activity != null) {
            setPickerVisible(activity, isVisible);
        }
    }

    public static void setPickerVisible(@NonNull Activity activity, boolean isVisible) {
        if (isVisible) {
            BaseToolbarActivity.hideKeyboard(activity);
        }
    }
}
