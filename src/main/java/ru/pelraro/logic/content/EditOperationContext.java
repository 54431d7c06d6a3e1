package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Where an edit of letters takes place: the folders it touches, whether newsletters are among
 * the letters, and whether the letters come from a search.
 */
public interface EditOperationContext extends Serializable {

    long[] getFolders();

    boolean hasNewsletters();

    boolean isSearchContext();
}
