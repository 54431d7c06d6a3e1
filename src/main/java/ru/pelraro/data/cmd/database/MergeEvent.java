package ru.pelraro.data.cmd.database;

/**
 * One change that merging server data into the database made to the stored items: an item
 * changed, deleted or inserted. It is told to a {@link Visitor}.
 */
public interface MergeEvent<T> {

    void dispatch(Visitor<T> visitor);

    /**
     * Receives the changes of a merge.
     */
    interface Visitor<T> {
        void onItemChanged(T oldItem, T newItem);

        void onItemDeleted(T item);

        void onItemInserted(T item, InsertPosition position);
    }
}
