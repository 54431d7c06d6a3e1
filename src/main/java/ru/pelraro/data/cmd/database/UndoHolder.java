package ru.pelraro.data.cmd.database;

/**
 * Keeps the rows a change replaced, one {@link TableUndoInfo} each, so that the change can be
 * undone by writing them back.
 */
public interface UndoHolder {

    void add(TableUndoInfo info);

    /** Makes what was added so far last. */
    void flush();

    /**
     * Walks the kept rows; with {@code remove} each row handed out is taken out of the holder.
     */
    CloseableIterator getIterator(boolean remove);

    interface CloseableIterator {

        boolean hasNext();

        Object next();

        void close();
    }
}
