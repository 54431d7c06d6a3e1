/*
 * Holds push-notification filter state: item lists and one group filter per filter type, plus a
 * last action id. It is Parcelable, so it can be passed between Android components, and the parcel
 * constructor reads fields in exactly the order writeToParcel writes them. The no-argument
 * constructor builds a default with an entry for every type, used as a fallback when loading
 * fails. Nested helpers supply id transformers and an item predicate for use with
 * commons-collections utilities.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;
import org.jetbrains.annotations.NotNull;

public class FilterAccessor implements Parcelable {
    public static final Parcelable.Creator<FilterAccessor> CREATOR = new Parcelable.Creator<FilterAccessor>() {
        @Override
        public FilterAccessor createFromParcel(Parcel parcel) {
            return new FilterAccessor(parcel);
        }

        @Override
        public FilterAccessor[] newArray(int size) {
            return new FilterAccessor[size];
        }
    };
    /**
     * Maps each filter item to its item id, e.g. for collecting ids from a list.
     */
    public static final Transformer<PushFilterItem, Long> CONVERTER_FILTERS_TO_ITEM_ID = new Transformer<PushFilterItem, Long>() {
        @Override
        public Long transform(PushFilterItem pushFilterItem) {
            return pushFilterItem.getItemId();
        }
    };
    /**
     * Maps a group filter to its id, casting the Comparable id to Long.
     */
    public static final Transformer<PushFilter, Long> CONVERTER_FILTERS_TO_ID = new Transformer<PushFilter, Long>() {
        @Override
        public Long transform(PushFilter pushFilter) {
            return (Long) pushFilter.getId();
        }
    };
    /**
     * Keyed by filter type; equals and hashCode compare these maps directly.
     */
    private final Map<PushFilter.Type, PushFilter> mFilterGroups;
    private final Map<PushFilter.Type, List<PushFilterItem>> mFilters;
    private final Long mLastActionId;

    /**
     * Predicate that matches items by state and, when an account name is given, by account too.
     */
    public static class PushFilterByParams implements Predicate<PushFilterItem> {
        private final String mAccountName;
        private final boolean mState;

        public PushFilterByParams(String accountName, boolean state) {
            this.mAccountName = accountName;
            this.mState = state;
        }

        public PushFilterByParams(boolean state) {
            this(null, state);
        }

        @Override
        public boolean evaluate(PushFilterItem pushFilterItem) {
            // With no account set, only the state is compared; e.g. new PushFilterByParams(true)
            // matches every enabled item.
            if (this.mAccountName == null) {
                return pushFilterItem.getState() == this.mState;
            }
            // For ("a", true), an item on account "a" with state true matches, while one on "a"
            // with state false or on account "b" does not.
            if (pushFilterItem.getAccount().equals(this.mAccountName) && pushFilterItem.getState() == this.mState) {
                return true;
            }
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every Type gets an immutable empty item list and a group entity built with false, so get and
     * getGroupFilter return non-null values for each type; the last action id is -1.
     */
    public FilterAccessor() {
        this.mFilterGroups = new HashMap();
        this.mFilters = new HashMap();
        for (PushFilter.Type type : PushFilter.Type.values()) {
            this.mFilters.put(type, Collections.emptyList());
            this.mFilterGroups.put(type, new PushGroupFilterEntity(type, false));
        }
        this.mLastActionId = -1L;
    }

    public FilterAccessor(Map<PushFilter.Type, List<PushFilterItem>> filters, Map<PushFilter.Type, PushFilter> filterGroups, Long lastActionId) {
        this.mFilters = filters;
        this.mFilterGroups = filterGroups;
        this.mLastActionId = lastActionId;
    }

    protected FilterAccessor(Parcel parcel) {
        PushFilter.Type type;
        // Format read here: entry count, then per entry a type ordinal (-1 for null) and a typed
        // list; then group count with ordinal and parcelable per group; then the last action id.
        int filterCount = parcel.readInt();
        this.mFilters = new HashMap(filterCount);
        for (int index = 0; index < filterCount; index++) {
            int ordinal = parcel.readInt();
            Map<PushFilter.Type, List<PushFilterItem>> map = this.mFilters;
            if (ordinal != -1) {
                // Ordinals index into Type.values(), so reordering the enum constants changes
                // which type a parcelled entry is read back as.
                type = PushFilter.Type.values()[ordinal];
            } else {
                type = null;
            }
            // Lists read back from a parcel are wrapped in ArrayList, so unlike the
            // default-constructed ones they can be modified.
            map.put(type, new ArrayList(parcel.createTypedArrayList(PushFilterEntity.CREATOR)));
        }
        int groupCount = parcel.readInt();
        this.mFilterGroups = new HashMap(groupCount);
        for (int index = 0; index < groupCount; index++) {
            int ordinal = parcel.readInt();
            this.mFilterGroups.put(ordinal == -1 ? null : PushFilter.Type.values()[ordinal], (PushFilter) parcel.readParcelable(PushFilter.class.getClassLoader()));
        }
        this.mLastActionId = (Long) parcel.readValue(Long.class.getClassLoader());
    }

    public boolean isEnabled() {
        // True as soon as any group reports state true; an empty group map yields false.
        for (PushFilter pushFilter : this.mFilterGroups.values()) {
            if (pushFilter.getState()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // a null key is written as ordinal -1
        parcel.writeInt(this.mFilters.size());
        for (Map.Entry<PushFilter.Type, List<PushFilterItem>> entry : this.mFilters.entrySet()) {
            parcel.writeInt(entry.getKey() == null ? -1 : entry.getKey().ordinal());
            parcel.writeTypedList(entry.getValue());
        }
        parcel.writeInt(this.mFilterGroups.size());
        for (Map.Entry<PushFilter.Type, PushFilter> groupEntry : this.mFilterGroups.entrySet()) {
            parcel.writeInt(groupEntry.getKey() == null ? -1 : groupEntry.getKey().ordinal());
            parcel.writeParcelable(groupEntry.getValue(), flags);
        }
        // writeValue allows the boxed id to be written, matching readValue in the parcel
        // constructor.
        parcel.writeValue(this.mLastActionId);
    }

    @NotNull
    public List<PushFilterItem> get(PushFilter.Type type) {
        return this.mFilters.get(type);
    }

    public PushFilter getGroupFilter(PushFilter.Type type) {
        return this.mFilterGroups.get(type);
    }

    @NotNull
    public Long getLastActionId() {
        return this.mLastActionId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        FilterAccessor filterAccessor = (FilterAccessor) obj;
        if (!this.mFilters.equals(filterAccessor.mFilters)) {
            return false;
        }
        if (!this.mFilterGroups.equals(filterAccessor.mFilterGroups)) {
            return false;
        }
        return this.mLastActionId.equals(filterAccessor.mLastActionId);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, with factor 31; e.g. hashes 2, 3
        // and 5 give (2*31+3)*31+5 = 2020.
        return (((this.mFilters.hashCode() * 31) + this.mFilterGroups.hashCode()) * 31) + this.mLastActionId.hashCode();
    }
}
