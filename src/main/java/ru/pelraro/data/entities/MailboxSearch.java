/*
 * Holds the criteria of one mailbox search and the counts the lists record about it, and lets a
 * Visitor turn the criteria into a query. Searches come from the static factories, the Builder,
 * the copy constructor or a Parcel. acceptVisitor calls one visitor method for each criterion that
 * is set, in a fixed order, and then onVisitComplete. The object can be written to a Parcel, whose
 * read order mirrors writeToParcel field by field, or serialized. Equality and hashing cover only
 * the criteria, with the folder compared by its id, so searches with different counts still match.
 */
package ru.pelraro.data.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.VirtualFoldersContainer;

/**
 * The criteria of one mail search: free text, sender, recipient, subject, folder, read and flag
 * states, attachments, categories and a date range. A search hands each criterion that is set to
 * a {@link Visitor}, which turns them into a database or cache query.
 */
public class MailboxSearch implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty rather than null; isEmpty treats both the same, so an unset text adds no
     * criterion to the query.
     */
    private String mSearchText = "";
    private String mFrom;
    private String mTo;
    private String mSubject;
    @Nullable
    private MailBoxFolder mMailBoxFolder;
    /**
     * Each of these flags adds its visitor call only when true; false means no filter, not "read
     * only" or "unflagged only".
     */
    private boolean mUnread;
    private boolean mFlagged;
    private boolean mWithAttachments;
    /**
     * The two categories go to different visitor methods, onSearchCategory and
     * onSearchTransactionCategory, so setting one never implies the other.
     */
    @Nullable
    private MailItemTransactionCategory mSearchCategory;
    @Nullable
    private MailItemTransactionCategory mTransactionCategory;
    /**
     * The date range counts only as a pair: acceptVisitor skips it unless both ends are non-null.
     */
    @Nullable
    private SearchBeginDate mBeginDate;
    @Nullable
    private SearchEndDate mEndDate;
    /**
     * What the lists learnt about this search: the server's total count (set once the server
     * answered, which makes the search initialized) and how many results the database holds.
     */
    private int mServerItemsCount;
    private int mLoadedItemsCount;
    /**
     * Becomes true only through setServerItemsCount, and nothing in this class sets it back to
     * false.
     */
    private boolean mInitialized;

    /**
     * Package-private, so code outside the package gets a search from the factories, the Builder,
     * the copy constructor or a Parcel.
     */
    MailboxSearch() {
    }

    /**
     * A copy of the criteria and counts of the given search.
     */
    public MailboxSearch(MailboxSearch other) {
        mSearchText = other.mSearchText;
        mFrom = other.mFrom;
        mTo = other.mTo;
        mSubject = other.mSubject;
        mMailBoxFolder = other.mMailBoxFolder;
        mUnread = other.mUnread;
        mFlagged = other.mFlagged;
        mWithAttachments = other.mWithAttachments;
        mSearchCategory = other.mSearchCategory;
        mTransactionCategory = other.mTransactionCategory;
        mBeginDate = other.mBeginDate;
        mEndDate = other.mEndDate;
        mServerItemsCount = other.mServerItemsCount;
        mLoadedItemsCount = other.mLoadedItemsCount;
        mInitialized = other.mInitialized;
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping one pair on either side shifts
     * every later field and breaks the casts.
     */
    protected MailboxSearch(Parcel in) {
        mSearchText = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mSubject = in.readString();
        mMailBoxFolder = (MailBoxFolder) in.readSerializable();
        // A byte of 1 is written for true, so any non-zero byte is read as true.
        mUnread = in.readByte() != 0;
        mFlagged = in.readByte() != 0;
        mWithAttachments = in.readByte() != 0;
        mSearchCategory = (MailItemTransactionCategory) in.readSerializable();
        mTransactionCategory = (MailItemTransactionCategory) in.readSerializable();
        mBeginDate = (SearchBeginDate) in.readSerializable();
        mEndDate = (SearchEndDate) in.readSerializable();
        mServerItemsCount = in.readInt();
        mLoadedItemsCount = in.readInt();
        mInitialized = in.readByte() != 0;
    }

    /**
     * Parcelable requires this CREATOR to rebuild a search from a Parcel.
     */
    public static final Creator<MailboxSearch> CREATOR = new Creator<MailboxSearch>() {
        @Override
        public MailboxSearch createFromParcel(Parcel in) {
            return new MailboxSearch(in);
        }

        @Override
        public MailboxSearch[] newArray(int size) {
            return new MailboxSearch[size];
        }
    };

    /**
     * Only the sender is set; every flag stays false and the text stays empty.
     */
    public static MailboxSearch createSearchForFrom(String from) {
        MailboxSearch search = new MailboxSearch();
        search.mFrom = from;
        return search;
    }

    public static MailboxSearch createSearchForFromWithAttachments(String from) {
        MailboxSearch search = createSearchForFrom(from);
        search.mWithAttachments = true;
        return search;
    }

    /**
     * The search that stands for a virtual folder (unread, flagged, with attachments) over the
     * whole mailbox.
     */
    public static MailboxSearch createSearchForVirtualFolder(long folderId) {
        MailboxSearch search = new MailboxSearch();
        // Each flag is true only when the id equals its constant; passing FOLDER_ID_FLAGGED sets
        // only mFlagged. An id that matches none gives a search with no criteria.
        search.mUnread = folderId == VirtualFoldersContainer.FOLDER_ID_UNREAD;
        search.mFlagged = folderId == VirtualFoldersContainer.FOLDER_ID_FLAGGED;
        search.mWithAttachments = folderId == VirtualFoldersContainer.FOLDER_ID_WITH_ATTACHMENTS;
        return search;
    }

    /**
     * Hands each criterion that is set to the visitor, then calls onVisitComplete; returns the
     * visitor so that its query can be read.
     */
    public <V extends Visitor> V acceptVisitor(V visitor) {
        // A lone begin or end date is ignored, and no visitor call is made for it.
        if (mBeginDate != null && mEndDate != null) {
            visitor.onSearchBetweenDates(mBeginDate, mEndDate);
        }
        if (mSearchCategory != null) {
            visitor.onSearchCategory(mSearchCategory);
        }
        if (mFlagged) {
            visitor.onSearchFlagged();
        }
        if (mMailBoxFolder != null) {
            visitor.onSearchFolder(mMailBoxFolder);
        }
        // Strings count only when non-null and non-empty; a sender of "" skips onSearchFrom just
        // as null does.
        if (!isEmpty(mFrom)) {
            visitor.onSearchFrom(mFrom);
        }
        if (!isEmpty(mSubject)) {
            visitor.onSearchSubject(mSubject);
        }
        if (!isEmpty(mSearchText)) {
            visitor.onSearchText(mSearchText);
        }
        if (!isEmpty(mTo)) {
            visitor.onSearchTo(mTo);
        }
        if (mTransactionCategory != null) {
            visitor.onSearchTransactionCategory(mTransactionCategory);
        }
        if (mUnread) {
            visitor.onSearchUnread();
        }
        if (mWithAttachments) {
            visitor.onSearchWithAttachments();
        }
        // Called last every time, even when no criterion was set, so the visitor always gets the
        // signal to finish its query.
        visitor.onVisitComplete();
        return visitor;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public String getSearchText() {
        return mSearchText;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getSubject() {
        return mSubject;
    }

    @Nullable
    public MailBoxFolder getMailBoxFolder() {
        return mMailBoxFolder;
    }

    @Nullable
    public MailItemTransactionCategory getSearchCategory() {
        return mSearchCategory;
    }

    @Nullable
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public int getServerItemsCount() {
        return mServerItemsCount;
    }

    /**
     * Setting any count, including 0, marks the search initialized, which tells an answered empty
     * result apart from a search that was never answered.
     */
    public void setServerItemsCount(int serverItemsCount) {
        mServerItemsCount = serverItemsCount;
        mInitialized = true;
    }

    public int getLoadedItemsCount() {
        return mLoadedItemsCount;
    }

    /**
     * Unlike the server count, this does not change the initialized flag.
     */
    public void setLoadedItemsCount(int loadedItemsCount) {
        mLoadedItemsCount = loadedItemsCount;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor; adding a field means adding
        // it at the same position in both places.
        dest.writeString(mSearchText);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mSubject);
        dest.writeSerializable(mMailBoxFolder);
        dest.writeByte((byte) (mUnread ? 1 : 0));
        dest.writeByte((byte) (mFlagged ? 1 : 0));
        dest.writeByte((byte) (mWithAttachments ? 1 : 0));
        dest.writeSerializable(mSearchCategory);
        dest.writeSerializable(mTransactionCategory);
        dest.writeSerializable(mBeginDate);
        dest.writeSerializable(mEndDate);
        dest.writeInt(mServerItemsCount);
        dest.writeInt(mLoadedItemsCount);
        dest.writeByte((byte) (mInitialized ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MailboxSearch)) return false;
        MailboxSearch that = (MailboxSearch) o;
        // The counts and mInitialized are left out, so a search stays equal to its copy after
        // results arrive. Categories are compared by reference, and two folder objects with the
        // same id match.
        return mUnread == that.mUnread
                && mFlagged == that.mFlagged
                && mWithAttachments == that.mWithAttachments
                && Objects.equals(mSearchText, that.mSearchText)
                && Objects.equals(mFrom, that.mFrom)
                && Objects.equals(mTo, that.mTo)
                && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mMailBoxFolder == null ? null : mMailBoxFolder.getId(),
                        that.mMailBoxFolder == null ? null : that.mMailBoxFolder.getId())
                && mSearchCategory == that.mSearchCategory
                && mTransactionCategory == that.mTransactionCategory
                && Objects.equals(mBeginDate, that.mBeginDate)
                && Objects.equals(mEndDate, that.mEndDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, with the folder reduced to its id, so equal
        // searches hash equally.
        return Objects.hash(mSearchText, mFrom, mTo, mSubject,
                mMailBoxFolder == null ? null : mMailBoxFolder.getId(), mUnread, mFlagged,
                mWithAttachments, mSearchCategory, mTransactionCategory, mBeginDate, mEndDate);
    }

    /**
     * Receives the criteria of a search, one call per criterion that is set, then
     * onVisitComplete.
     */
    public interface Visitor {

        /**
         * Called only when both ends of the range are set.
         */
        void onSearchBetweenDates(SearchBeginDate beginDate, SearchEndDate endDate);

        void onSearchCategory(MailItemTransactionCategory category);

        void onSearchFlagged();

        void onSearchFolder(MailBoxFolder folder);

        void onSearchFrom(String from);

        void onSearchSubject(String subject);

        void onSearchText(String text);

        void onSearchTo(String to);

        void onSearchTransactionCategory(MailItemTransactionCategory category);

        void onSearchUnread();

        void onSearchWithAttachments();

        /**
         * Comes after all criterion calls, even when there were none.
         */
        void onVisitComplete();
    }

    /**
     * The first day of a date range, from its first millisecond.
     */
    public static class SearchBeginDate implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Date mDate;

        /**
         * Keeps the given Date reference as it is; the begin is the moment stored in it.
         */
        public SearchBeginDate(Date date) {
            mDate = date;
        }

        public Date getDate() {
            return mDate;
        }

        @Override
        public boolean equals(Object o) {
            // Two begin dates are equal when their Dates are equal, and two null Dates are also
            // equal.
            return o instanceof SearchBeginDate && Objects.equals(mDate, ((SearchBeginDate) o).mDate);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mDate);
        }
    }

    /**
     * The last day of a date range; the range takes in that whole day.
     */
    public static class SearchEndDate implements Serializable {

        private static final long serialVersionUID = 1L;

        private final Date mDate;

        public SearchEndDate(Date date) {
            mDate = date;
        }

        public Date getDate() {
            return mDate;
        }

        /**
         * The last millisecond of the end day.
         */
        public Date getLastDateMillisecondTime() {
            // Calendar.getInstance uses the device's default time zone, so the day ends at local
            // midnight. A date of 10:15 on some day becomes 23:59:59.999 on that same local day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDate);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            return calendar.getTime();
        }

        @Override
        public boolean equals(Object o) {
            // Compares the stored Date and not the end of its day, so two times on the same day
            // are different end dates.
            return o instanceof SearchEndDate && Objects.equals(mDate, ((SearchEndDate) o).mDate);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mDate);
        }
    }

    /**
     * Each setter writes straight into one search object and returns the builder, so calls can be
     * chained. Dates, categories and counts cannot be set here.
     */
    public static class Builder {

        private final MailboxSearch mSearch = new MailboxSearch();

        public Builder setSearchText(String searchText) {
            mSearch.mSearchText = searchText;
            return this;
        }

        public Builder setFrom(String from) {
            mSearch.mFrom = from;
            return this;
        }

        public Builder setTo(String to) {
            mSearch.mTo = to;
            return this;
        }

        public Builder setSubject(String subject) {
            mSearch.mSubject = subject;
            return this;
        }

        public Builder setMailBoxFolder(MailBoxFolder folder) {
            mSearch.mMailBoxFolder = folder;
            return this;
        }

        public Builder setUnread(boolean unread) {
            mSearch.mUnread = unread;
            return this;
        }

        public Builder setFlagged(boolean flagged) {
            mSearch.mFlagged = flagged;
            return this;
        }

        public Builder setWithAttachments(boolean withAttachments) {
            mSearch.mWithAttachments = withAttachments;
            return this;
        }

        /**
         * Returns the builder's own object and not a copy: a setter called after build changes the
         * search that was already returned.
         */
        public MailboxSearch build() {
            return mSearch;
        }
    }
}
