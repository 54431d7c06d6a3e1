/*
 * Records one pending change of a mail's category for a login as an ORMLite row: the mail id, the
 * category name, and two nullable flags for adding a filter and for dropping the category. copy
 * builds a field-by-field duplicate that includes the generated id. Equality and hashing cover
 * only the two flags, the category name and the mail id, so entries with different logins or ids
 * but the same change compare equal.
 */
package ru.pelraro.data.entities.sync.categories;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeMailCategorySyncInfo.TABLE_NAME)
public class ChangeMailCategorySyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeMailCategorySyncInfo> {
    public static final String TABLE_NAME = "change_mail_category_sync_info";
    public static final String COL_NAME_LOGIN = "login";
    private static final String COL_NAME_ADD_FILTER = "add_filter";
    private static final String COL_NAME_CATEGORY_NAME = "category_name";
    private static final String COL_NAME_DROP_CATEGORY = "drop_category";
    private static final String COL_NAME_MAIL_ID = "mail_id";

    @DatabaseField(generatedId = true, columnName = "id")
    private int mId;
    /**
     * No column sets canBeNull, so any may be null; the Boolean flags therefore have three states:
     * true, false or unset.
     */
    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_ADD_FILTER)
    private Boolean mAddFilter;
    @DatabaseField(columnName = COL_NAME_CATEGORY_NAME)
    private String mCategoryName;
    @DatabaseField(columnName = COL_NAME_DROP_CATEGORY)
    private Boolean mDropCategory;
    @DatabaseField(columnName = COL_NAME_MAIL_ID)
    private String mMailId;

    /**
     * The argument order differs from the field order: the login comes last.
     */
    public ChangeMailCategorySyncInfo(Boolean addFilter, String categoryName, Boolean dropCategory, String mailId, String login) {
        mAddFilter = addFilter;
        mCategoryName = categoryName;
        mDropCategory = dropCategory;
        mMailId = mailId;
        mLogin = login;
    }

    /**
     * No-argument constructor needed by ORMLite to build the rows it reads, and used by copy.
     */
    public ChangeMailCategorySyncInfo() {
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public Boolean getAddFilter() {
        return mAddFilter;
    }

    public void setAddFilter(Boolean addFilter) {
        this.mAddFilter = addFilter;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public Boolean getDropCategory() {
        return mDropCategory;
    }

    public void setDropCategory(Boolean dropCategory) {
        mDropCategory = dropCategory;
    }

    public String getMailId() {
        return mMailId;
    }

    public void setMailId(String mailId) {
        mMailId = mailId;
    }

    public String getLogin() {
        return mLogin;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    @Override
    public ChangeMailCategorySyncInfo copy() {
        // The copy holds the same String and Boolean references; both types are immutable, so
        // setting a field on one object does not affect the other.
        ChangeMailCategorySyncInfo copy = new ChangeMailCategorySyncInfo();
        copy.mId = mId;
        copy.mLogin = mLogin;
        copy.mAddFilter = mAddFilter;
        copy.mCategoryName = mCategoryName;
        copy.mDropCategory = mDropCategory;
        copy.mMailId = mMailId;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChangeMailCategorySyncInfo that = (ChangeMailCategorySyncInfo) o;
        // Login and id are left out here, matching hashCode, which hashes the same four fields.
        return Objects.equals(mAddFilter, that.mAddFilter) &&
                Objects.equals(mDropCategory, that.mDropCategory) &&
                Objects.equals(mCategoryName, that.mCategoryName) &&
                Objects.equals(mMailId, that.mMailId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAddFilter, mCategoryName, mDropCategory, mMailId);
    }
}
