/*
 * getItemViewType assigns composite view types when it first sees each one and stores the matching
 * pair of child index and child type. onCreateViewHolder uses that pair to send creation back to
 * the right child, and it remembers which child made each holder. The recycle, attach and detach
 * callbacks then go to that child. The item count is the sum of the children's counts, and every
 * lookup from a list position goes through the converter. The constructor registers the observer
 * with the converter, and only onDestroy removes it.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;

/**
 * One RecyclerView adapter over several child adapters: the position converter tells which child
 * shows each position and at which of its own positions. View types of the children are mapped to
 * types of their own here, and item ids carry the child's index in their top byte
 * (extractItemId gives the child's id back). A change in any child computes the positions anew
 * and redraws the list. The events service (S) carries the list's events to the children.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbstractCompositeAdapter<S> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The child's index takes the bits from 56 upward. For example, child 2 with child id 5 gives
    // (2 << 56) | 5 = 0x0200000000000005.
    private static final int INDEX_SHIFT = 56;
    // Keeps the low 56 bits of an id. A negative child id such as -1 keeps only
    // 0x00FFFFFFFFFFFFFF.
    private static final long ITEM_ID_MASK = (1L << INDEX_SHIFT) - 1;

    private final ListPositionsConverter positionConverter;
    private final S eventsService;
    private final List<RecyclerView.Adapter> adapters;
    // The key holds the child index in its high 32 bits and the child's view type in its low 32
    // bits. The value is the composite view type, counted up from 0.
    private final Map<Long, Integer> viewTypes = new HashMap<>();
    // The reverse lookup: composite view type to {child index, child view type}.
    private final SparseArray<int[]> childViewTypes = new SparseArray<>();
    /**
     * Each holder's child adapter, kept from its creation: an adapter wrapping this one may shift
     * the holders' view types (the endless list's pending row).
     */
    private final Map<RecyclerView.ViewHolder, RecyclerView.Adapter> holderAdapters = new WeakHashMap<>();
    // Every kind of change, whatever its range, ends in a full reset. Child positions are never
    // turned into composite positions for finer notifications.
    private final RecyclerView.AdapterDataObserver childrenObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            onChildrenChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChildrenChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChildrenChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChildrenChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChildrenChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChildrenChanged();
        }
    };

    protected AbstractCompositeAdapter(@NonNull ListPositionsConverter positionConverter,
                                       @NonNull RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        this(positionConverter, null, adapters);
    }

    protected AbstractCompositeAdapter(@NonNull ListPositionsConverter positionConverter, S eventsService,
                                       @NonNull RecyclerView.Adapter<? extends RelativePositionViewHolder>... adapters) {
        this.positionConverter = positionConverter;
        this.eventsService = eventsService;
        // The array is copied, so later writes to the caller's array have no effect. An adapter's
        // place in this list is the index used in view type keys and item ids.
        this.adapters = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(adapters)));
        // This adapter registers only with the converter, not with each child, so it learns of
        // child changes only as far as the converter reports them.
        positionConverter.registerObserver(childrenObserver);
    }

    /**
     * The id a child adapter gave to the item, from the composite item id.
     */
    public static long extractItemId(long compositeId) {
        // For example, 0x0200000000000005 gives back 5.
        return compositeId & ITEM_ID_MASK;
    }

    private void onChildrenChanged() {
        // The positions are reset before the notify, so the rebinds that notifyDataSetChanged
        // starts read the new mapping.
        positionConverter.reset();
        notifyDataSetChanged();
    }

    protected ListPositionsConverter getPositionConverter() {
        return positionConverter;
    }

    public S getEventsService() {
        return eventsService;
    }

    public List<RecyclerView.Adapter> getAdapters() {
        return adapters;
    }

    /**
     * The context reports of unmapped positions go to; none by default.
     */
    @Nullable
    protected Context getHostContext() {
        // While this returns null, onBindViewHolder skips the report and only returns.
        return null;
    }

    /**
     * Stops listening to the children.
     */
    public void onDestroy() {
        positionConverter.unregisterObserver(childrenObserver);
    }

    @Override
    public int getItemCount() {
        // The converter has to map every position from 0 to this count minus one.
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        AdapterConvertPositionInfo info = positionConverter.convertPosition(position);
        int childType = adapters.get(info.getAdapterIndex()).getItemViewType(info.getRelativePosition());
        // For example, child 1 with type 3 gives the key 0x0000000100000003. Masking the child
        // type stops a negative type from sign-extending over the index bits.
        long key = ((long) info.getAdapterIndex() << 32) | (childType & 0xffffffffL);
        Integer viewType = viewTypes.get(key);
        if (viewType == null) {
            // The size is read before the put, so types come out as 0, 1, 2 in the order they are
            // first seen. They stay the same for this adapter's lifetime.
            viewType = viewTypes.size();
            viewTypes.put(key, viewType);
            childViewTypes.put(viewType, new int[]{info.getAdapterIndex(), childType});
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType must be one that getItemViewType returned. For any other type, get returns null
        // and the array access throws.
        int[] childType = childViewTypes.get(viewType);
        RecyclerView.ViewHolder holder = adapters.get(childType[0]).onCreateViewHolder(parent, childType[1]);
        // The map has weak keys, so holders that the RecyclerView drops do not stay in it.
        holderAdapters.put(holder, adapters.get(childType[0]));
        return holder;
    }

    /**
     * The child binds the holder at its own position; a RelativePositionViewHolder is told the
     * list position (onPositionBound) and the child's position (onPositionSwiped).
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterConvertPositionInfo info;
        try {
            // Only an IndexOutOfBoundsException from the converter is caught; any other exception
            // still propagates.
            info = positionConverter.convertPosition(position);
        } catch (IndexOutOfBoundsException e) {
            Context context = getHostContext();
            if (context != null) {
                Assertions.createFor(context, "CompositeAdapterPositionNotMapped")
                        .reportError("Position not mapped to a child adapter", e,
                                Descriptions.combine(Descriptions.text("position: " + position),
                                        Descriptions.text("Item count: " + getItemCount())));
            }
            // The holder is left unbound and keeps whatever it showed before.
            return;
        }
        adapters.get(info.getAdapterIndex()).onBindViewHolder(holder, info.getRelativePosition());
        // The position callbacks run after the child has bound the holder.
        if (holder instanceof RelativePositionViewHolder) {
            ((RelativePositionViewHolder) holder).onPositionBound(position);
            ((RelativePositionViewHolder) holder).onPositionSwiped(info.getRelativePosition());
        }
    }

    @Override
    public long getItemId(int position) {
        AdapterConvertPositionInfo info = positionConverter.convertPosition(position);
        long childId = adapters.get(info.getAdapterIndex()).getItemId(info.getRelativePosition());
        // Same layout as the view type key, but with the index at bit 56 so the child's id keeps
        // 56 bits.
        return ((long) info.getAdapterIndex() << INDEX_SHIFT) | (childId & ITEM_ID_MASK);
    }

    @Nullable
    private RecyclerView.Adapter adapterOf(RecyclerView.ViewHolder holder) {
        return holderAdapters.get(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // A holder that this adapter did not create has no entry here, so nothing is forwarded.
        RecyclerView.Adapter adapter = adapterOf(holder);
        if (adapter != null) {
            adapter.onViewRecycled(holder);
        }
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = adapterOf(holder);
        // An unknown holder gives false.
        return adapter != null && adapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = adapterOf(holder);
        if (adapter != null) {
            adapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = adapterOf(holder);
        if (adapter != null) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // super runs first on attach and last on detach, so the children's calls fall between the
        // two.
        super.onAttachedToRecyclerView(recyclerView);
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        for (RecyclerView.Adapter adapter : adapters) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }
}
