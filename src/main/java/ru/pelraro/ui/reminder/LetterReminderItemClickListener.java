/*
 * Adapts a list item click to the static LetterReminderDialog.onItemClick, passing the held dialog
 * first, then the adapter view, row view, position and id unchanged.
 */
package ru.pelraro.ui.reminder;

import android.view.View;
import android.widget.AdapterView;

public final class LetterReminderItemClickListener implements AdapterView.OnItemClickListener {
    public final LetterReminderDialog dialog;

    public LetterReminderItemClickListener(LetterReminderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LetterReminderDialog.onItemClick(this.dialog, adapterView, view, position, id);
    }
}
