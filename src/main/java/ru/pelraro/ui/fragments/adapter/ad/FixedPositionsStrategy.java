/*
 * Placement strategy that puts an adapter's items at a preset list of positions after a start
 * offset. It never floats and always keeps a fixed order, and isFixed reports the optional
 * repeating flag.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.ui.fragments.adapter.Strategy;

public class FixedPositionsStrategy implements Strategy {

    private final int startPosition;
    private final List<Integer> positions;
    private final boolean repeating;

    /**
     * The two-argument form leaves repeating false.
     */
    public FixedPositionsStrategy(int startPosition, List<Integer> positions) {
        this.startPosition = startPosition;
        this.positions = positions;
        this.repeating = false;
    }

    public FixedPositionsStrategy(int startPosition, List<Integer> positions, boolean repeating) {
        this.startPosition = startPosition;
        this.positions = positions;
        this.repeating = repeating;
    }

    @Override
    public boolean isFloating() {
        return false;
    }

    @Override
    public boolean isAtStart(int position, int totalAmount) {
        // Only position 0 counts as the start, whatever the total.
        return position == 0;
    }

    @Override
    public List<Integer> computePositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter) {
        // Extra positions beyond the item count are trimmed: positions 2, 5 and 9 with two items
        // give 2 and 5. The result is a subList view of the stored list, not a copy.
        if (positions.size() > adapter.getItemCount()) {
            return positions.subList(0, adapter.getItemCount());
        }
        return positions;
    }

    @Override
    public boolean isFixed() {
        return repeating;
    }

    @Override
    public int getOffset() {
        return startPosition;
    }

    @Override
    public boolean isFixedOrder() {
        return true;
    }
}
