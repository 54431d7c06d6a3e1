package ru.pelraro.ui.fragments.mailbox;

/**
 * The mail search screen. Only its search types are written so far: the recent searches are
 * stored with them (by constant name) and the letter and contact screens open a search by one.
 */
public class SearchMailsFragment {

    /**
     * Which field of the letters the search text is matched against; TEXT matches any.
     */
    public enum SearchType {
        TEXT,
        FROM,
        TO,
        SUBJECT
    }
}
