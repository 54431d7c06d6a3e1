/*
 * Provides a preference that stores a time of day as one long, with the hour in bits 8–15 and the
 * minute in bits 0–7, and edits it through a TimePickerDialog. onSetInitialValue reads the
 * persisted or default long and applyTime unpacks it into the hour and minute fields, which feed
 * the "HH:mm" summary. A click opens the picker seeded from those fields, and a confirmed time
 * updates the fields, persists the packed value and refreshes summary and dialog. Dialog
 * visibility and state survive instance-state saving, and while the picker is open the preference
 * is registered with its context for activity-destroy events, so that context must implement
 * ActivityDestroyObservable.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.pelraro.uikit.dialog.TimePickerDialog;

public class TimePreference extends Preference implements PreferenceManager.OnActivityDestroyListener {

    /**
     * showTimePicker reads these keys from a restored dialog Bundle, falling back to the current
     * fields when a key is absent.
     */
    private static final String KEY_DIALOG_STATE_HOUR = "hour";
    private static final String KEY_DIALOG_STATE_MINUTE = "minute";

    /**
     * Stays null until the first showTimePicker call, which is why updateDialogTime and
     * onSaveInstanceState check it.
     */
    private TimePickerDialog timePickerDialog;
    private int hour;
    private int minute;

    public TimePreference(Context context) {
        this(context, null);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Masks bits 8–15 and shifts them down, e.g. 3614 (0x0E1E) & 0xFF00 = 3584, >> 8 = 14.
     */
    public static int getHour(long time) {
        return (int) ((time & 0xFF00) >> 8);
    }

    /**
     * Keeps only the low 8 bits, e.g. 3614 & 0xFF = 30.
     */
    public static int getMinute(long time) {
        return (int) (time & 0xFF);
    }

    /**
     * Inverse of getHour/getMinute, e.g. (14 << 8) | 30 = 3614; the shift is done in int and then
     * widened, and a minute above 255 would spill into the hour bits.
     */
    public static long packTime(int hour, int minute) {
        return (hour << 8) | minute;
    }

    /**
     * setHour and setMinute also push each value into an open dialog, and the summary is rebuilt
     * only after both fields are set.
     */
    private void applyTime(long time) {
        setHour(getHour(time));
        setMinute(getMinute(time));
        updateSummary();
    }

    /**
     * Returns the XML default as a String, substituting "0" (00:00) when it is missing or empty,
     * so that onSetInitialValue always has something to parse.
     */
    @Override
    protected String onGetDefaultValue(TypedArray a, int index) {
        String ret = a.getString(index);
        if (ret == null || ret.length() == 0) {
            ret = String.valueOf(0);
        }
        return ret;
    }

    /**
     * Stores only hour and minute, packed, e.g. 14:30 as 3614, which getPersistedLong in
     * onSetInitialValue reads back.
     */
    public void persistTime(TimePicker view, long time, int hour, int minute) {
        persistLong(packTime(hour, minute));
    }

    /**
     * Does not refresh the summary or persist; callers such as applyTime must call updateSummary
     * themselves.
     */
    public void setHour(int hour) {
        this.hour = hour;
        updateDialogTime();
    }

    public void setMinute(int minute) {
        this.minute = minute;
        updateDialogTime();
    }

    /**
     * The context cast throws ClassCastException if the context does not implement
     * ActivityDestroyObservable; registration lets onActivityDestroy close the picker.
     */
    protected void showTimePicker(Bundle dialogState) {
        ((ActivityDestroyObservable) getContext()).addOnActivityDestroyListener(this);
        int currentHour = hour;
        int currentMinute = minute;
        // Only a restore passes a Bundle; onClick passes null, so a fresh picker starts from the
        // stored fields.
        if (dialogState != null) {
            currentHour = dialogState.getInt(KEY_DIALOG_STATE_HOUR, currentHour);
            currentMinute = dialogState.getInt(KEY_DIALOG_STATE_MINUTE, currentMinute);
        }
        timePickerDialog = new TimePickerDialog(getContext(), timeSetListener, currentHour, currentMinute, true);
        timePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), timePickerDialog);
        timePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), timePickerDialog);
        // Unregisters on dismiss, because each showTimePicker call registers again and the context
        // would otherwise keep listeners for closed pickers.
        timePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ActivityDestroyObservable) getContext()).removeOnActivityDestroyListener(TimePreference.this);
            }
        });
        timePickerDialog.show();
    }

    /**
     * The field keeps its last dialog after dismissal, so updates still go to that instance.
     */
    protected void updateDialogTime() {
        if (timePickerDialog != null) {
            timePickerDialog.updateTime(hour, minute);
        }
    }

    /**
     * Formats with today's date and the default locale, e.g. hour 9, minute 5 gives "09:05".
     */
    protected void updateSummary() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        setSummary(new SimpleDateFormat("HH:mm").format(cal.getTime()));
    }

    /**
     * The fields are assigned inside the cal.set calls, and the calendar starts from epoch 0, so
     * its millis reflect only the chosen hour and minute in the default time zone. Persisting
     * happens before the summary and dialog are refreshed from the new fields.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int newHour, int newMinute) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(0);
            cal.set(Calendar.HOUR_OF_DAY, hour = newHour);
            cal.set(Calendar.MINUTE, minute = newMinute);
            persistTime(view, cal.getTimeInMillis(), newHour, newMinute);
            updateSummary();
            updateDialogTime();
        }
    };

    /**
     * Closes a still-visible picker when the observed activity is destroyed.
     */
    @Override
    public void onActivityDestroy() {
        if (timePickerDialog != null && timePickerDialog.isShowing()) {
            timePickerDialog.dismiss();
        }
    }

    @Override
    protected void onClick() {
        showTimePicker(null);
    }

    /**
     * Null or foreign state goes to super untouched; only this class's SavedState is unwrapped,
     * and it reopens the picker with its saved dialog state when it was showing.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        if (myState.isDialogShowing) {
            showTimePicker(myState.dialogState);
        }
    }

    /**
     * Always wraps the state; with no dialog yet, the bundle stays empty and isDialogShowing stays
     * false.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        Bundle dialogState = new Bundle();
        if (timePickerDialog != null) {
            timePickerDialog.saveState(dialogState);
            myState.isDialogShowing = timePickerDialog.isShowing();
        }
        myState.dialogState = dialogState;
        return myState;
    }

    /**
     * A null default becomes the string "null", which fails to parse and leaves time at 0, so the
     * preference shows 00:00.
     */
    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            defaultValue = getPersistedLong(0);
        }
        long time = 0;
        try {
            time = defaultValue instanceof Long ? (Long) defaultValue : Long.parseLong(String.valueOf(defaultValue));
        } catch (Exception e) {
            //should be already initialized with 0 =)
        }
        applyTime(time);
    }

    /**
     * The int flag is written before the bundle, and the Parcel constructor must read them in that
     * same order.
     */
    private static class SavedState extends BaseSavedState {
        boolean isDialogShowing;
        Bundle dialogState;

        public SavedState(Parcel source) {
            super(source);
            isDialogShowing = source.readInt() == 1;
            dialogState = source.readBundle();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isDialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
        }

        /**
         * Android's Parcelable contract needs this static CREATOR to rebuild SavedState from a
         * Parcel.
         */
        @SuppressWarnings("UnusedDeclaration")
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }
    }
}
