package ru.pelraro.ui.fragments.utils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another in one list, in the order they were added. A
 * section's view types are kept apart from the other sections' by the section's index, and each
 * holder is created, bound and recycled by its own section.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types of one section take this many values; the section index is above them.
     */
    private static final int TYPES_PER_SECTION = 1 << 16;

    private final List<RecyclerView.Adapter<RecyclerView.ViewHolder>> sections = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void addSection(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> section) {
        sections.add((RecyclerView.Adapter<RecyclerView.ViewHolder>) section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter<RecyclerView.ViewHolder> section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int sectionIndex = sectionIndexOf(position);
        int inSection = position - startOf(sectionIndex);
        return sectionIndex * TYPES_PER_SECTION + sections.get(sectionIndex).getItemViewType(inSection);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return sections.get(viewType / TYPES_PER_SECTION).onCreateViewHolder(parent, viewType % TYPES_PER_SECTION);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int sectionIndex = sectionIndexOf(position);
        sections.get(sectionIndex).onBindViewHolder(holder, position - startOf(sectionIndex));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        sections.get(holder.getItemViewType() / TYPES_PER_SECTION).onViewRecycled(holder);
    }

    private int sectionIndexOf(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int count = sections.get(i).getItemCount();
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("No section holds position " + position);
    }

    private int startOf(int sectionIndex) {
        int start = 0;
        for (int i = 0; i < sectionIndex; i++) {
            start += sections.get(i).getItemCount();
        }
        return start;
    }
}
