/*
 * Describes a push-notification filter: a parcelable, serializable entity with an id, a type, a
 * state and a title. Its Type enum names the three filter categories. Each category carries a
 * screen key string and a string resource shown when no filters of that category exist.
 */
package ru.pelraro.logic.pushfilters;

import android.os.Parcelable;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.data.entities.Identifier;

public interface PushFilter extends Parcelable, Serializable, Identifier<Comparable> {

    /**
     * FilterAccessor parcels these constants by ordinal, so their order is part of that format.
     */
    public enum Type {
        SOCIAL("push_filtration_social_screen", R.string.push_filter_social_networks_not_found),
        SERVICE("push_filtration_coupon_screen", R.string.push_filter_coupon_services_not_found),
        FOLDER("push_filtration_folder_screen", R.string.push_filter_folders_not_found);

        private final int mEmptyTitleId;
        private final String mKey;

        private Type(String key, int emptyTitleId) {
            this.mKey = key;
            this.mEmptyTitleId = emptyTitleId;
        }

        public int getEmptyTitleId() {
            return this.mEmptyTitleId;
        }

        public String getKey() {
            return this.mKey;
        }

        /**
         * Linear scan over the constants; an unknown or null key matches nothing and throws
         * IllegalArgumentException rather than returning null.
         */
        public static Type fromKey(String key) {
            Type[] values = values();
            for (Type type : values) {
                if (type.mKey.equals(key)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("No support for this switchKey");
        }
    }

    Type getFilterType();

    @Override
    Comparable getId();

    boolean getState();

    String getTitle();

    @Override
    void setId(Comparable id);
}
