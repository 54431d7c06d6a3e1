/*
 * Lays items out by position arithmetic: the position list holds one entry per adapter item,
 * starting at startPosition with a gap of step between neighbours. Only startPosition and step
 * define identity; offset is only reported through getOffset. Subclasses supply the floating and
 * overlap behaviour.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class AdmixtureStrategy implements Strategy {
    private int startPosition;
    private int step;
    private int offset;

    public AdmixtureStrategy(int startPosition, int step) {
        this(startPosition, step, 0);
    }

    public AdmixtureStrategy(int startPosition, int step, int offset) {
        this.startPosition = startPosition;
        this.step = step;
        this.offset = offset;
    }

    @Override
    public boolean isAtStart(int pos, int dataSize) {
        // Only position 0 counts as the start; dataSize is not consulted.
        return pos == 0;
    }

    @Override
    public List<Integer> computePositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
        List<Integer> pos = new ArrayList<Integer>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each item takes a slot and step slots are left between items, e.g. startPosition 2,
            // step 3 and three items give 2, 6, 10.
            pos.add(startPosition + (step + 1) * i);
        }
        return pos;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public boolean isFixedOrder() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AdmixtureStrategy))
            return false;

        AdmixtureStrategy that = (AdmixtureStrategy) o;

        // offset is left out here and in hashCode, so strategies differing only in offset are
        // equal.
        if (this.startPosition != that.startPosition || this.step != that.step)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = startPosition;
        result = 31 * result + step;
        return result;
    }
}
