/*
 * Merges one chunk of already-loaded items into a database table and reports whether anything
 * changed. buildResponse copies the items from Params, sorts the copy with the delegate's
 * comparator, and hands it to a ContentMerger built with the chunk's top and bottom tail-deletion
 * flags. Subclasses supply only the delegate, which knows how to query, insert, update and delete
 * their entity. The command runs on the "DATABASE" executor, and onExecute turns an exception
 * carried in the response into a thrown RuntimeException. Params carries the items, the account,
 * both tail flags and optional chunk boundary message ids.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class MergeChunkToDb<P extends MergeChunkToDb.Params<MI>, MI extends Identifier, MIID> extends DatabaseCommandBase<P, MI, MIID> {

    public MergeChunkToDb(Context context, Class<MI> tClass, P params) {
        super(context, tClass, params);
    }

    /**
     * A fresh ContentMerger and delegate are built on every call. The chunk is sorted in place
     * with the delegate's own comparator before merge, so the merger sees the items in the order
     * that delegate defines. The returned flag is the merger's result.
     */
    private boolean mergeChunk(Dao<MI, MIID> dao, List<MI> chunk) {
        ContentMerger merger = new ContentMerger<>(getParams().isDeleteTopTail(),
                getParams().isDeleteBottomTail(), createDelegate(dao));
        Collections.sort(chunk, merger.getDelegate().getComparator());
        boolean changed;
        changed = merger.merge(chunk);
        return changed;
    }

    @Override
    protected AsyncDbHandler.CommonResponse<MI, MIID> onExecute(ExecutorSelector executorSelector) {
        AsyncDbHandler.CommonResponse<MI, MIID> r = super.onExecute(executorSelector);
        // A null response is passed through unchanged. A response that holds an exception is
        // rethrown, so callers never receive a failed merge as if it were a normal result.
        if (r != null && r.hasException()) {
            throw new RuntimeException("Merge to DB failed", r.getException());
        }
        return r;
    }

    protected abstract ContentMerger.ContentMergerDelegate<?, MI> createDelegate(Dao<MI, MIID> dao);

    @Override
    public AsyncDbHandler.CommonResponse<MI, MIID> buildResponse(Dao<MI, MIID> dao) {
        // The copy keeps the sort in mergeChunk from reordering the list held by Params. The
        // response carries the sorted copy, its size and the changed flag.
        ArrayList<MI> items = new ArrayList<>(getParams().getItems());
        boolean changed = mergeChunk(dao, items);
        return new AsyncDbHandler.CommonResponse<>(items, items.size(), changed);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }


    public static class Params<MI> {

        private final String mAccount;
        private final List<MI> mItems;
        private final boolean mDeleteTopTail;
        private final boolean mDeleteBottomTail;
        @Nullable
        private final String mChunkTopMessageId;
        @Nullable
        private final String mChunkBottomMessageId;

        /**
         * Deletes both tails and sets no boundary ids, so the chunk is treated as the complete
         * list for the account.
         */
        public Params(List<MI> items, String account) {
            this(items, account, true, true, null, null);
        }

        /**
         * The top tail is deleted only for the first chunk (index 0). The bottom tail is deleted
         * only when loading starts at offset 0 and the chunk is shorter than the limit. For
         * example, offset 0, limit 20 and 15 items gives true; offset 20, or exactly 20 items,
         * gives false.
         */
        public Params(List<MI> items, LoadMailsParams<?> params, int index) {
            this(items, params.getAccount(), index == 0, params.getOffset() == 0 && items.size() < params.getLimit(), null, null);
        }

        public Params(List<MI> items, String account, boolean deleteTopTail, boolean deleteBottomTail, @Nullable String chunkTopMessageId, @Nullable String chunkBottomMessageId) {
            mItems = items;
            mAccount = account;
            mDeleteTopTail = deleteTopTail;
            mDeleteBottomTail = deleteBottomTail;
            mChunkTopMessageId = chunkTopMessageId;
            mChunkBottomMessageId = chunkBottomMessageId;
        }

        public String getAccount() {
            return mAccount;
        }

        @Nullable
        public String getChunkBottomMessageId() {
            return mChunkBottomMessageId;
        }

        @Nullable
        public String getChunkTopMessageId() {
            return mChunkTopMessageId;
        }

        public List<MI> getItems() {
            return mItems;
        }

        public boolean isDeleteBottomTail() {
            return mDeleteBottomTail;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params<?> params = (Params<?>) o;
            // Compares every field, including the item list. The instanceof check lets a subclass
            // instance compare equal when these fields match.
            return mDeleteTopTail == params.mDeleteTopTail &&
                    mDeleteBottomTail == params.mDeleteBottomTail &&
                    Objects.equals(mItems, params.mItems) &&
                    Objects.equals(mAccount, params.mAccount) &&
                    Objects.equals(mChunkTopMessageId, params.mChunkTopMessageId) &&
                    Objects.equals(mChunkBottomMessageId, params.mChunkBottomMessageId);
        }

        public boolean isDeleteTopTail() {
            return mDeleteTopTail;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mItems, mDeleteTopTail, mDeleteBottomTail, mAccount, mChunkTopMessageId, mChunkBottomMessageId);
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mItems=" + mItems +
                    ", mDeleteTopTail=" + mDeleteTopTail +
                    ", mDeleteBottomTail=" + mDeleteBottomTail +
                    ", mAccount='" + mAccount + '\'' +
                    ", mChunkTopMessageId='" + mChunkTopMessageId + '\'' +
                    ", mChunkBottomMessageId='" + mChunkBottomMessageId + '\'' +
                    '}';
        }
    }
}
