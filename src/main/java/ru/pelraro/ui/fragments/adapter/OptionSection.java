package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the options menu (SectionedListAdapter.Section wraps it): a list adapter over its
 * items, whose rows the subclasses build. A hidden section keeps its rows; the subclasses show them
 * as GONE.
 */
public abstract class OptionSection<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<T> items = new ArrayList<>();
    private boolean sectionVisible = true;
    private boolean animated = true;

    public OptionSection(Context context, List<T> items) {
        this.context = context;
        this.layoutInflater = context == null ? null : LayoutInflater.from(context);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public Context getContext() {
        return context;
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * Replaces the items and redraws the section.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean isSectionVisible() {
        return sectionVisible;
    }

    public boolean isHidden() {
        return !sectionVisible;
    }

    /**
     * Redraws the section when its visibility changes.
     */
    public void setSectionVisible(boolean visible) {
        if (sectionVisible != visible) {
            sectionVisible = visible;
            notifyDataSetChanged();
        }
    }

    /**
     * Whether the holder animates showing and hiding this section (true unless turned off).
     */
    public boolean isAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
