/*
 * Stateless dialog button listener that hands every click to ListPreferenceDialog.onCancelClick;
 * the private constructor makes INSTANCE the only object, so that one object can be shared.
 */
package ru.pelraro.settings.items.list;

import android.content.DialogInterface;

public final class ListPreferenceDismissClickListener implements DialogInterface.OnClickListener {

    public static final ListPreferenceDismissClickListener INSTANCE =
            new ListPreferenceDismissClickListener();

    private ListPreferenceDismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListPreferenceDialog.onCancelClick(dialog, which);
    }
}
