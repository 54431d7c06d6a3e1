/*
 * Serializable description of a mail filter: sender addresses, a target folder id, a mark-as-read
 * flag and the folders the filter applies to. Instances come only from the nested Builder, whose
 * current values are read at build(). equals and hashCode both cover all four fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterParameters implements Serializable {

    private static final long serialVersionUID = -841374685028865602L;
    private final List<String> froms;
    private final long moveFolderId;
    private final boolean markAsRead;
    /**
     * Holds the same list object as the Builder, so objects built from one builder without a new
     * setApplyToFolders call share that list.
     */
    private final List<Long> applytToFolders;

    private FilterParameters(Builder builder) {
        this.froms = builder.froms;
        this.moveFolderId = builder.moveFolderId;
        this.markAsRead = builder.markAsRead;
        this.applytToFolders = builder.applyToFolders;
    }

    public static class Builder {

        private List<String> froms;
        private long moveFolderId;
        private boolean markAsRead;
        /**
         * Defaults to an empty list, so build() without setApplyToFolders gives an empty, not
         * null, folder list. froms stays null and moveFolderId stays 0 unless set.
         */
        private List<Long> applyToFolders = new ArrayList<>();

        public FilterParameters build() {
            return new FilterParameters(this);
        }

        public Builder setApplyToFolders(Long... applyToFolders) {
            // A fresh list replaces the old one, so objects built earlier keep theirs. Calling
            // with no arguments yields an empty list.
            this.applyToFolders = new ArrayList<>();
            this.applyToFolders.addAll(Arrays.asList(applyToFolders));
            return this;
        }

        public Builder setFroms(List<String> froms) {
            // Stores the caller's list itself, so later changes to that list show through
            // getFroms.
            this.froms = froms;
            return this;
        }

        public Builder setMarkAsRead(boolean markAsRead) {
            this.markAsRead = markAsRead;
            return this;
        }

        public Builder setMoveFolderId(long moveFolderId) {
            this.moveFolderId = moveFolderId;
            return this;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FilterParameters that = (FilterParameters) o;

        if (markAsRead != that.markAsRead) return false;
        if (moveFolderId != that.moveFolderId) return false;
        if (applytToFolders != null ? !applytToFolders.equals(that.applytToFolders) : that.applytToFolders != null)
            return false;
        // The double negation returns true when both froms lists are null or equal.
        return !(froms != null ? !froms.equals(that.froms) : that.froms != null);
    }

    public List<Long> getApplyToFolders() {
        return applytToFolders;
    }

    public List<String> getFroms() {
        return froms;
    }

    public long getMoveFolderId() {
        return moveFolderId;
    }

    @Override
    public int hashCode() {
        int result = froms != null ? froms.hashCode() : 0;
        // Folds the long into an int by XORing its high and low halves; a moveFolderId of 5
        // contributes 5.
        result = 31 * result + (int) (moveFolderId ^ (moveFolderId >>> 32));
        result = 31 * result + (markAsRead ? 1 : 0);
        result = 31 * result + (applytToFolders != null ? applytToFolders.hashCode() : 0);
        return result;
    }

    public boolean isMarkAsRead() {
        return markAsRead;
    }
}
