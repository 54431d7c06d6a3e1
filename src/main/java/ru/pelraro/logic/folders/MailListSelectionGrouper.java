/*
 * Merges selection events from several item groups into one stream for a single listener. On each
 * change it ignores the passed counts and sums the selected counts of all current groups. It
 * reports that total, with the previously reported total as the old count. Mode changes are
 * forwarded unchanged, and setSelections itself sends nothing.
 */
package ru.pelraro.logic.folders;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.OnMailItemSelectedListener;

public class MailListSelectionGrouper implements OnMailItemSelectedListener {

    private final OnMailItemSelectedListener listener;
    private List<ItemsSelection> selections = Collections.emptyList();
    /**
     * Holds the total sent in the last onSelectionChanged. setSelections does not reset it, so the
     * next event is compared against the previous groups' total.
     */
    private int lastCount = 0;

    public MailListSelectionGrouper(@NonNull OnMailItemSelectedListener listener) {
        this.listener = listener;
    }

    private int countSelected() {
        int count = 0;
        for (ItemsSelection selection : selections) {
            count += selection.getSelectedCount();
        }
        return count;
    }

    public void setSelections(@NonNull List<ItemsSelection> selections) {
        this.selections = selections;
    }

    @Override
    public void onSelectionModeChanged(boolean selectionMode) {
        listener.onSelectionModeChanged(selectionMode);
    }

    @Override
    public void onSelectionChanged(int previousCount, int currentCount, @NonNull SelectionChangedReason reason, boolean longClick) {
        // counts are recomputed over all groups instead of using the passed ones
        int current = countSelected();

        listener.onSelectionChanged(lastCount, current, reason, longClick);
        lastCount = current;
    }
}
