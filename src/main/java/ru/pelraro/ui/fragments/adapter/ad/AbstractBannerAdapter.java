/*
 * Backs a RecyclerView with a private list of items of type V and turns clicks on row views into
 * item callbacks. onBindViewHolder gives each row the one shared click handler and stores the
 * row's item as the view tag. On click the handler reads that tag back and passes it, with the
 * view, to the optional listener, so what binding stored is what the listener receives.
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.adapter.OnItemClickListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AbstractBannerAdapter")
public abstract class AbstractBannerAdapter<VH extends RecyclerView.ViewHolder, V> extends RecyclerView.Adapter<VH> {

    private static final Log log = Log.getLog(AbstractBannerAdapter.class);
    private final List<V> items = new ArrayList<V>();
    @Nullable
    private OnItemClickListener<V> itemClickListener;

    /**
     * One instance is shared by every row. A row without a tag is logged and ignored, and a click
     * while no listener is set does nothing.
     */
    private final View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                log.e("Clicked value is null");
                return;
            }

            if (itemClickListener != null) {
                itemClickListener.onItemClick((V) tag, v);
            }
        }
    };

    /**
     * Subclasses must call super here, or their rows lose the tag and clicks on them only log an
     * error.
     */
    @CallSuper
    protected void bindItemTag(VH holder, int position) {
        V item = getItem(position);
        holder.itemView.setTag(item);
    }

    public void setItemClickListener(OnItemClickListener<V> listener) {
        this.itemClickListener = listener;
    }

    protected V getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the given elements into the internal list, replacing all old items, then asks every
     * row to redraw.
     */
    public void setItems(List<V> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(this.itemClickHandler);
        bindItemTag(holder, position);
    }
}
