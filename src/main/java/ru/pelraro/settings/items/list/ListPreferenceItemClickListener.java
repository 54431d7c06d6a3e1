/*
 * Dialog item listener that holds the option array and its ListPreferenceDialog; on a click it
 * passes both, plus the platform dialog that was clicked and the item index, to the static
 * ListPreferenceDialog.onItemClick.
 */
package ru.pelraro.settings.items.list;

import android.content.DialogInterface;

public final class ListPreferenceItemClickListener implements DialogInterface.OnClickListener {

    public final String[] options;
    public final ListPreferenceDialog dialog;

    public ListPreferenceItemClickListener(String[] options, ListPreferenceDialog dialog) {
        this.options = options;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ListPreferenceDialog.onItemClick(options, this.dialog, dialog, which);
    }
}
