/*
 * Stores one recent mailbox search as an ORMLite row holding its text, its type and the time it
 * was made. The converting constructor picks a single criterion from a MailboxSearch, checking To,
 * From and Subject in that order and falling back to the free text. Equality covers the content
 * and the date but not the generated id.
 */
package ru.pelraro.data.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment.SearchType;

@DatabaseTable(tableName = RecentMailboxSearch.TABLE_NAME)
public class RecentMailboxSearch implements Serializable, Identifier<Long> {

    public static final String TABLE_NAME = "recent_search";

    private static final long serialVersionUID = 3861686185805185789L;
    public static final String COLUMN_NAME_SEARCH_TEXT = "search_text";
    public static final String COLUMN_NAME_SEARCH_TYPE = "search_type";
    public static final String COLUMN_NAME_SEARCH_DATE = "search_date";
    /**
     * Only a constant here; nothing in this class limits the number of stored rows.
     */
    public static final long MAX_RECENT_SEARCHES_COUNT = 10;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;

    @DatabaseField(columnName = COLUMN_NAME_SEARCH_TEXT)
    private String mSearchText;

    /**
     * ENUM_STRING stores the constant's name, so renaming a SearchType constant makes existing
     * rows unreadable.
     */
    @DatabaseField(columnName = COLUMN_NAME_SEARCH_TYPE, dataType = DataType.ENUM_STRING)
    private SearchType mSearchType;

    @DatabaseField(columnName = COLUMN_NAME_SEARCH_DATE)
    private long mSearchDate;

    public RecentMailboxSearch(){

    }

    /**
     * The first non-empty field wins. With from "a" and subject "b", the type is FROM and the text
     * "a". When To, From and Subject are all empty, the free text is used as is, even if it is
     * empty.
     */
    public RecentMailboxSearch(MailboxSearch mailboxSearch) {
        if (!TextUtils.isEmpty(mailboxSearch.getTo())) {
            setSearchType(SearchType.TO);
            setSearchText(mailboxSearch.getTo());
        } else if (!TextUtils.isEmpty(mailboxSearch.getFrom())) {
            setSearchType(SearchType.FROM);
            setSearchText(mailboxSearch.getFrom());
        } else if (!TextUtils.isEmpty(mailboxSearch.getSubject())) {
            setSearchType(SearchType.SUBJECT);
            setSearchText(mailboxSearch.getSubject());
        } else {
            setSearchText(mailboxSearch.getSearchText());
            setSearchType(SearchType.TEXT);
        }
        // Stamped in milliseconds since the epoch, at construction time rather than save time.
        setSearchDate(System.currentTimeMillis());
    }

    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String searchText) {
        mSearchText = searchText;
    }

    public SearchType getSearchType() {
        return mSearchType;
    }

    public void setSearchType(SearchType searchType) {
        mSearchType = searchType;
    }

    @Override
    public Long getId() {
        return mId;
    }

    /**
     * The value is unboxed into a long field, so null throws.
     */
    @Override
    public void setId(Long id) {
        mId = id;
    }

    public long getSearchDate() {
        return mSearchDate;
    }

    public void setSearchDate(long searchDate) {
        mSearchDate = searchDate;
    }

    /**
     * Shows only the search text, so the type is not visible when this is used as a display label.
     */
    @Override
    @NonNull
    public String toString() {
        return mSearchText;
    }

    /**
     * Leaves out mId, and the date is included, so the same text and type searched at different
     * times are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecentMailboxSearch that = (RecentMailboxSearch) o;
        return mSearchDate == that.mSearchDate &&
                Objects.equals(mSearchText, that.mSearchText) &&
                mSearchType == that.mSearchType;
    }

    /**
     * Combines the same three fields as equals, in the usual 31-multiplier pattern.
     */
    @Override
    public int hashCode() {
        int result = mSearchText != null ? mSearchText.hashCode() : 0;
        result = 31 * result + (mSearchType != null ? mSearchType.hashCode() : 0);
        result = 31 * result + (int) (mSearchDate ^ (mSearchDate >>> 32));
        return result;
    }
}
