package ru.pelraro.uikit.dialog;

import android.content.Context;

/**
 * Holds what an alert shows until a dialog is made from it.
 */
public class AlertController {

    /**
     * The title and message of an alert; null leaves the part out.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;

        public AlertParams(Context context) {
            this.context = context;
        }
    }
}
