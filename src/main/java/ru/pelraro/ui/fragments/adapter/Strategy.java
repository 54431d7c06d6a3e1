package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Where the items of one admixed adapter go in a merged list (StrategyPositionConverter).
 */
public interface Strategy {

    /**
     * Whether an item at this merged position may stand with no list item after it (an item at
     * the start of an empty list).
     */
    boolean isAtStart(int pos, int dataSize);

    /**
     * The merged position wanted for each item of the adapter, in item order.
     */
    List<Integer> computePositions(RecyclerView.Adapter<? extends RelativePositionViewHolder> adapter);

    /**
     * How many list items there must be before any item of the adapter is placed.
     */
    int getOffset();

    boolean isFixedOrder();

    /**
     * A fixed admixture (a header, a plate) stays when the converter's admixtures are removed.
     */
    default boolean isFixed() {
        return false;
    }

    default boolean isFloating() {
        return false;
    }
}
