/*
 * Immutable holder of an edit operation's folder ids, newsletter flag and search-context flag; the
 * shorter constructors default to no folders and false flags. The folder array is cloned on the
 * way in and on the way out, so callers cannot change the stored ids after construction.
 */
package ru.pelraro.logic.content;

public class EditOperationContextImpl implements EditOperationContext {

    private static final long serialVersionUID = -509311453129370136L;
    private final long[] mFolders;
    private final boolean mHasNewsletters;
    private final boolean mIsSearchContext;
    public EditOperationContextImpl() {
        this(new long[]{}, false, false);
    }

    public EditOperationContextImpl(boolean hasNewsletters) {
        this(new long[]{}, hasNewsletters, false);
    }

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters) {
        this(folders, hasNewsletters, false);
    }

    public EditOperationContextImpl(long[] folders, boolean hasNewsletters, boolean isSearchContext) {
        // A null array throws NullPointerException here.
        mFolders = folders.clone();
        mHasNewsletters = hasNewsletters;
        mIsSearchContext = isSearchContext;
    }

    @Override
    public long[] getFolders() {
        return mFolders.clone();
    }

    @Override
    public boolean hasNewsletters() {
        return mHasNewsletters;
    }

    @Override
    public boolean isSearchContext() {
        return mIsSearchContext;
    }
}
