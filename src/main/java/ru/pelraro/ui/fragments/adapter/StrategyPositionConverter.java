package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Merges one list adapter (index 0) with admixed adapters (index 1 and up), each placed by its
 * Strategy. An admixed item goes to the merged position its strategy wants; when that position
 * is taken by an item of a lower index it moves one further. Admixed items are placed only
 * before a list item, except where the strategy allows an item at the start, and only when the
 * list has at least the strategy's offset of items. recalculate() computes the positions from the
 * adapters' current counts.
 */
public class StrategyPositionConverter implements ListPositionsConverter {

    private final AdapterCustomIdDecorator<?, ?> listDecorator;
    private final PositionInfoFactory positionInfoFactory;
    private final Map<Integer, Admixture> admixtures = new TreeMap<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    private List<AdapterConvertPositionInfo> positions = Collections.emptyList();

    public StrategyPositionConverter(@NonNull AdapterCustomIdDecorator<?, ?> listDecorator,
                                     @NonNull PositionInfoFactory positionInfoFactory) {
        this.listDecorator = listDecorator;
        this.positionInfoFactory = positionInfoFactory;
    }

    /**
     * Sets the adapter at the index with its strategy, replacing the one there before.
     */
    public void setAdmixture(int index, AdapterCustomIdDecorator<?, ?> idDecorator, Strategy strategy) {
        Admixture old = admixtures.put(index, new Admixture(idDecorator, strategy));
        if (old != null) {
            unregisterFrom(old.decorator.getAdapter());
        }
        registerOn(idDecorator.getAdapter());
    }

    /**
     * Drops the admixtures whose strategy is not fixed; fixed ones (headers, plates) stay.
     */
    public void removeAdmixtures() {
        List<Integer> removed = new ArrayList<>();
        for (Map.Entry<Integer, Admixture> entry : admixtures.entrySet()) {
            if (!entry.getValue().strategy.isFixed()) {
                removed.add(entry.getKey());
            }
        }
        for (Integer index : removed) {
            unregisterFrom(admixtures.remove(index).decorator.getAdapter());
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void recalculate() {
        int listCount = listDecorator.getAdapter().getItemCount();
        List<Placement> wanted = new ArrayList<>();
        for (Map.Entry<Integer, Admixture> entry : admixtures.entrySet()) {
            Admixture admixture = entry.getValue();
            if (listCount < admixture.strategy.getOffset()) {
                continue;
            }
            List<Integer> targets = admixture.strategy.computePositions((RecyclerView.Adapter) admixture.decorator.getAdapter());
            for (int i = 0; i < targets.size(); i++) {
                wanted.add(new Placement(targets.get(i) + getStartShift(entry.getKey()), entry.getKey(), i));
            }
        }
        Collections.sort(wanted);

        List<AdapterConvertPositionInfo> merged = new ArrayList<>(listCount + wanted.size());
        int listPosition = 0;
        for (Placement placement : wanted) {
            while (merged.size() < placement.target && listPosition < listCount) {
                merged.add(createInfo(0, listDecorator, listPosition++));
            }
            boolean listItemFollows = listPosition < listCount;
            if (merged.size() >= placement.target
                    && (listItemFollows || admixtures.get(placement.adapterIndex).strategy.isAtStart(merged.size(), listCount))) {
                merged.add(createInfo(placement.adapterIndex, admixtures.get(placement.adapterIndex).decorator, placement.relativePosition));
            }
        }
        while (listPosition < listCount) {
            merged.add(createInfo(0, listDecorator, listPosition++));
        }
        positions = merged;
    }

    /**
     * How many rows the items of the adapter at adapterIndex are moved down from the positions
     * their strategy wants; none here.
     */
    protected int getStartShift(int adapterIndex) {
        return 0;
    }

    private AdapterConvertPositionInfo createInfo(int adapterIndex, AdapterCustomIdDecorator<?, ?> decorator, int relativePosition) {
        return positionInfoFactory.create(relativePosition, adapterIndex, decorator.getCustomId(relativePosition));
    }

    /**
     * Computes the positions anew and tells the registered observers that the list changed.
     */
    public void refresh() {
        recalculate();
        for (RecyclerView.AdapterDataObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    public int getTotalCount() {
        return positions.size();
    }

    /**
     * The merged position of the item at relativePosition of the adapter at adapterIndex, or -1
     * when it is not placed.
     */
    public int findPosition(int adapterIndex, int relativePosition) {
        for (int i = 0; i < positions.size(); i++) {
            AdapterConvertPositionInfo info = positions.get(i);
            if (info.getAdapterIndex() == adapterIndex && info.getRelativePosition() == relativePosition) {
                return i;
            }
        }
        return -1;
    }

    protected List<AdapterConvertPositionInfo> getPositions() {
        return positions;
    }

    @Override
    public void reset() {
        recalculate();
    }

    @Override
    public AdapterConvertPositionInfo convertPosition(int position) throws IndexOutOfBoundsException {
        return positions.get(position);
    }

    @Override
    public void registerObserver(RecyclerView.AdapterDataObserver observer) {
        observers.add(observer);
        listDecorator.getAdapter().registerAdapterDataObserver(observer);
        for (Admixture admixture : admixtures.values()) {
            admixture.decorator.getAdapter().registerAdapterDataObserver(observer);
        }
    }

    @Override
    public void unregisterObserver(RecyclerView.AdapterDataObserver observer) {
        observers.remove(observer);
        listDecorator.getAdapter().unregisterAdapterDataObserver(observer);
        for (Admixture admixture : admixtures.values()) {
            admixture.decorator.getAdapter().unregisterAdapterDataObserver(observer);
        }
    }

    private void registerOn(RecyclerView.Adapter<?> adapter) {
        for (RecyclerView.AdapterDataObserver observer : observers) {
            adapter.registerAdapterDataObserver(observer);
        }
    }

    private void unregisterFrom(RecyclerView.Adapter<?> adapter) {
        for (RecyclerView.AdapterDataObserver observer : observers) {
            adapter.unregisterAdapterDataObserver(observer);
        }
    }

    private static final class Admixture {
        final AdapterCustomIdDecorator<?, ?> decorator;
        final Strategy strategy;

        Admixture(AdapterCustomIdDecorator<?, ?> decorator, Strategy strategy) {
            this.decorator = decorator;
            this.strategy = strategy;
        }
    }

    /**
     * Ordered by wanted position, then adapter index, then item.
     */
    private static final class Placement implements Comparable<Placement> {
        final int target;
        final int adapterIndex;
        final int relativePosition;

        Placement(int target, int adapterIndex, int relativePosition) {
            this.target = target;
            this.adapterIndex = adapterIndex;
            this.relativePosition = relativePosition;
        }

        @Override
        public int compareTo(Placement other) {
            if (target != other.target) {
                return Integer.compare(target, other.target);
            }
            if (adapterIndex != other.adapterIndex) {
                return Integer.compare(adapterIndex, other.adapterIndex);
            }
            return Integer.compare(relativePosition, other.relativePosition);
        }
    }

    /**
     * Gives the id of an adapter's item by its position in that adapter.
     */
    public abstract static class AdapterCustomIdDecorator<VH extends RecyclerView.ViewHolder, ID extends Comparable<?>> {

        private final RecyclerView.Adapter<? extends VH> adapter;

        public AdapterCustomIdDecorator(RecyclerView.Adapter<? extends VH> adapter) {
            this.adapter = adapter;
        }

        public RecyclerView.Adapter<? extends VH> getAdapter() {
            return adapter;
        }

        public abstract ID getCustomId(int position);
    }

    /**
     * Uses the adapter's own item id.
     */
    public static class DefaultCustomIdDecorator<VH extends RecyclerView.ViewHolder> extends AdapterCustomIdDecorator<VH, Long> {

        public DefaultCustomIdDecorator(RecyclerView.Adapter<? extends VH> adapter) {
            super(adapter);
        }

        @Override
        public Long getCustomId(int position) {
            return getAdapter().getItemId(position);
        }
    }
}
