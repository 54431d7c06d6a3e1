/*
 * Maps one name/value condition of a mail filter to its own ORMLite table. Its foreign filter_id
 * column points at the owning Filter and is indexed, and Filter's eager collection is filled from
 * these rows. equals and hashCode use the owner's filter id plus name and value, so comparing
 * conditions never recurses back into the owner's condition collection.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = FilterCondition.TABLE_NAME)
public class FilterCondition implements Identifier<Integer>, RawId<Integer>, Serializable {

    public static final String FILTER_INDEX = "filter_condition_index";

    /**
     * One generated key serves as both the raw id and the Identifier id.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int _id;
    @DatabaseField(columnName = COL_NAME_NAME)
    private String mName;
    @DatabaseField(columnName = COL_NAME_VALUE)
    private String mValue;
    /**
     * Stores the owner's database id in filter_id, and FILTER_INDEX indexes that column for
     * fetching a filter's conditions.
     */
    @DatabaseField(columnName = COL_NAME_FILTER, foreign = true, indexName = FILTER_INDEX)
    private Filter mFilter;

    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/account");
    public static final String CONTENT_URI_PATH = "filters";

    public static final String TABLE_NAME = "filter_conditions_table";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String COL_NAME_FILTER = "filter_id";

    private static final String COL_NAME_NAME = "name";
    private static final String COL_NAME_VALUE = "value";

    private static final long serialVersionUID = -8106188785961042686L;

    // We need this for ORM lite
    public FilterCondition() {
    }

    /**
     * Sets only this side of the link and does not add the condition to the filter's collection.
     */
    public FilterCondition(String name, String value, Filter filter) {
        mName = name;
        mValue = value;
        mFilter = filter;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        FilterCondition cond = (FilterCondition) obj;
        // A condition without an owner never equals one that has an owner.
        if (mFilter == null && cond.mFilter != null || mFilter != null && cond.mFilter == null)
            return false;
        // Compares owners by filter id only, so a condition is not compared through the whole
        // parent and its conditions. A null filter id matches only another null filter id.
        if (mFilter != null && (mFilter.getId() != null ? !mFilter.getId().equals(cond.mFilter.getId()) : cond.mFilter.getId() != null))
            return false;
        // Name and value are compared null-safely, so two null names count as equal.
        if (mName != null ? !mName.equals(cond.mName) : cond.mName != null)
            return false;
        if (mValue != null ? !mValue.equals(cond.mValue) : cond.mValue != null)
            return false;
        return true;
    }

    @Override
    public Integer getGeneratedId() {
        return _id;
    }

    /**
     * Returns the same generated key as getGeneratedId.
     */
    @Override
    public Integer getId() {
        return _id;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @SuppressWarnings("all")
    @Override
    public int hashCode() {
        // Combines the owner filter id, name and value with the factor 31. A missing owner and an
        // owner without an id both contribute 0, which still gives equal conditions equal hashes.
        int result = mFilter == null || mFilter.getId() == null ? 0 : mFilter.getId().hashCode();
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        return 31 * result + (mValue != null ? mValue.hashCode() : 0);
    }

    public boolean isFrom() {
        // True only when the name is exactly "from", and the name must be non-null here.
        return getName().equals("from");
    }

    @Override
    public void setGeneratedId(Integer id) {
        _id = id;
    }

    @Override
    public void setId(Integer id) {
        _id = id;
    }
}
