/*
 * Flattens an ordered list of sections, each wrapping a child Adapter, into one list adapter where
 * a header row can precede each non-empty section. Every position-based method walks the sections
 * in order, skips sections whose adapter is empty, and subtracts each section's row count (items,
 * plus one for a header) from the position until the position falls inside a section. It then
 * delegates to that section's adapter with the header offset removed. A data set observer
 * registered here is also registered on every section adapter, including sections added later, so
 * a change in a child refreshes the whole list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.pelraro.utils.AccessibilityUtils;

/**
 * An adapter that carries a list of sections, each with its own title and items.
 */
public abstract class SectionedListAdapter extends BaseAdapter implements OnAccessibilityFocusChangedNotifier {

    /**
     * Holds a section's adapter, its title and whether a header is shown for it.
     */
    public static class Section {

        /**
         * Caption handed to getHeaderView; it is an empty string when the section is built with
         * one of the adapter-only constructors.
         */
        private final String title;

        /**
         * When true, the section takes one extra row before its items, but only while its adapter
         * has at least one item.
         */
        private final boolean hasHeader;

        protected final Adapter adapter;

        /**
         * Builds a section with no header and an empty title.
         */
        public Section(Adapter adapter) {
            this("", adapter, false);
        }

        public Section(Adapter adapter, boolean hasHeader) {
            this("", adapter, hasHeader);
        }

        /**
         * A titled section shows its header by default.
         */
        public Section(String title, Adapter adapter) {
            this(title, adapter, true);
        }

        public Section(String title, Adapter adapter, boolean hasHeader) {
            this.title = title;
            this.adapter = adapter;
            this.hasHeader = hasHeader;
        }

        /**
         * Sections compare equal when their adapters are equal, whatever their title or header
         * flag; removeSections depends on this to match sections by adapter.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Section section = (Section) o;
            return Objects.equals(adapter, section.adapter);
        }

        @Override
        public int hashCode() {
            // Hashes only the adapter, to stay consistent with equals.
            return Objects.hash(adapter);
        }
    }

    /**
     * List order is display order; subclasses reach sections by index through this field.
     */
    protected List<Section> sections = new ArrayList<Section>();

    private Context context;

    private OnAccessibilityFocusChangeListener accessibilityFocusListener;

    /**
     * The last observer registered on this adapter, kept so sections added or removed later can be
     * attached to it or detached from it; only one is remembered.
     */
    private DataSetObserver dataSetObserver;

    /**
     * View type of header rows; item types of the sections are numbered from headerViewType + 1
     * upward.
     */
    private static int headerViewType;

    private boolean sharedViewTypes;

    public SectionedListAdapter(Context context) {
        this(context, false);
    }

    /**
     * @param sharedViewTypes Indicate if view types are shared between several sections.
     * <p>
     * If all sections have the same view types (items and header), you should enable view types to be shared between sections.
     * This will allow views from different sections to share the same type and be recycled, instead of being recreated.
     */
    public SectionedListAdapter(Context context, boolean sharedViewTypes) {
        this.context = context;
        this.sharedViewTypes = sharedViewTypes;
    }

    /**
     * Appends the section at the end and, if an observer is already registered, attaches it to the
     * new child so the child's changes reach the list; it does not notify by itself.
     */
    public void addSection(Section section) {
        sections.add(section);
        if (dataSetObserver != null) {
            section.adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    /**
     * The parameter shadows the field, so this.sections is the adapter's own list. The hash set
     * matches through Section.equals, so every section with an equal adapter is removed,
     * duplicates included, and is detached from the remembered observer. Iterator.remove avoids a
     * ConcurrentModificationException.
     */
    public void removeSections(@NonNull List<Section> sections) {
        final Set<Section> toRemove = new HashSet<>(sections);
        final Iterator<Section> iterator = this.sections.listIterator();
        while (iterator.hasNext()) {
            Section section = iterator.next();
            if (toRemove.contains(section)) {
                iterator.remove();
                if (dataSetObserver != null) {
                    section.adapter.unregisterDataSetObserver(dataSetObserver);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * index is the section's place in sections, with empty sections counted too.
     */
    protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

    /**
     * Example: a section with a header and 3 items, an empty section with a header, and a section
     * with 2 items and no header give 4 + 0 + 2 = 6 rows.
     */
    @Override
    public int getCount() {
        int total = 0;
        for (Section section : sections) {
            final int sectionCount = section.adapter.getCount();
            // An empty section adds no rows at all, so its header is hidden as well.
            if (sectionCount == 0) {
                continue;
            }
            total += (sectionCount + (section.hasHeader ? 1 : 0));
        }
        return total;
    }

    /**
     * A header row returns the Section object itself, an item row returns the child's item, and a
     * position past the end returns null. Example: the first section has a header and 3 items, so
     * it spans 4 rows; position 5 becomes 1 in the next section, and if that section has no header
     * this is its item 1.
     */
    @Override
    public Object getItem(int position) {
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();
            if (sectionCount == 0) {
                continue;
            }
            if (position == 0 && section.hasHeader) {
                return section;
            }
            if(section.hasHeader) {
                sectionCount++;
            }
            if (position < sectionCount) {
                int itemPosition = section.hasHeader ? position - 1 : position;
                return section.adapter.getItem(itemPosition);
            }

            position -= sectionCount;
        }

        return null;
    }

    /**
     * The id is the flattened position, so it shifts whenever sections or their contents change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Without sharedViewTypes, each section owns a contiguous block of getViewTypeCount types.
     * Example: with section A of 2 types and section B of 3 types, A's items get headerViewType+1
     * to +2 and B's items get +3 to +5. That matches getViewTypeCount = 1 + 2 + 3. With shared
     * types, all sections use the block that starts at headerViewType + 1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = headerViewType + 1;
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();
            if (sectionCount == 0){
                // An empty section still advances the offset, so the blocks of the later sections
                // don't move when it empties.
                if (!sharedViewTypes) {
                    type += section.adapter.getViewTypeCount();
                }
                continue;
            }

            if (position == 0 && section.hasHeader) {
                return headerViewType;
            }

            if (section.hasHeader) {
                sectionCount++;
            }

            if (position < sectionCount) {
                int itemPosition = section.hasHeader ? position - 1 : position;
                return type + section.adapter.getItemViewType(itemPosition);
            }

            position -= sectionCount;

            if (!sharedViewTypes) {
                type += section.adapter.getViewTypeCount();
            }
        }

        // A position past the last row gets -1.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // the listener reports the position in the whole list, not within the section
        final int adapterPosition = position;
        // Counts every section, empty ones included, so the header index matches the section's
        // place in sections.
        int sectionnum = 0;
        for (Section section : sections) {
            int sectionCount = section.adapter.getCount();
            if (sectionCount == 0) {
                sectionnum++;
                continue;
            }
            if (position == 0 && section.hasHeader) {
                return getHeaderView(section.title, sectionnum, convertView, parent);
            }

            if (section.hasHeader) {
                sectionCount++;
            }

            if (position < sectionCount) {
                int itemPosition = section.hasHeader ? position - 1 : position;
                View itemView = section.adapter.getView(itemPosition, convertView, parent);
                // A new delegate is set on each call, so a recycled view always reports its
                // current flattened position. The listener field is read when the event fires, so
                // a listener set later still receives the focus changes.
                AccessibilityUtils.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat(){
                    @Override
                    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                        super.onInitializeAccessibilityEvent(host, event);
                        OnAccessibilityFocusChangeListener listener = accessibilityFocusListener;
                        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
                                && listener != null) {
                            listener.onAccessibilityFocusChanged(adapterPosition);
                        }
                    }
                });
                return itemView;
            }

            position -= sectionCount;
            sectionnum++;
        }

        return null;
    }

    /**
     * The count is one type for headers plus the item types. Shared mode takes its count from the
     * first section only and yields 1 when there are no sections.
     */
    @Override
    public int getViewTypeCount() {
        final int viewTypeCount;
        if (sharedViewTypes) {
            viewTypeCount = sections.size() > 0 ? 1 + sections.get(0).adapter.getViewTypeCount() : 1;
        } else {
            int sum = 1;
            for (Section section : sections) {
                sum += section.adapter.getViewTypeCount();
            }
            viewTypeCount = sum;
        }
        return viewTypeCount;

    }

    public Adapter getAdapter(int index) {
        return sections.get(index).adapter;
    }

    /**
     * Header rows cannot be clicked; a position past the end gets type -1 and so counts as
     * enabled.
     */
    @Override
    public boolean isEnabled(int position) {
        int viewType = getItemViewType(position);
        return viewType != headerViewType;
    }

    @Override
    public void setOnAccessibilityFocusChangeListener(@Nullable OnAccessibilityFocusChangeListener accessibilityFocusChangeListener) {
        this.accessibilityFocusListener = accessibilityFocusChangeListener;
    }

    /**
     * The observer is forwarded to every current section adapter, so a child's
     * notifyDataSetChanged reaches the list directly.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        this.dataSetObserver = observer;
        for (Section section : sections) {
            section.adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        // The remembered observer is cleared whichever observer is passed in.
        this.dataSetObserver = null;
        for (Section section : sections) {
            section.adapter.unregisterDataSetObserver(observer);
        }

    }
}
