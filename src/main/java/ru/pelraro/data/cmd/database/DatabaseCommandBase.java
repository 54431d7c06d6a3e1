package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * A command on the mail database: {@link #buildResponse} runs against the DAO of the item class
 * on the database worker of {@link AsyncDbHandler}, and its response is the command's result. An
 * error while it runs comes back as a response that holds the exception.
 *
 * @param <P>  the parameters
 * @param <T>  the entity the command works on
 * @param <ID> the entity's id
 */
public abstract class DatabaseCommandBase<P, T, ID> extends Command<P, AsyncDbHandler.CommonResponse<T, ID>>
        implements AsyncDbHandler.CustomRequest<T, ID> {

    private static AsyncDbHandler dbHandler;

    private final Context context;

    private final Class<T> itemClass;

    private final UndoHolder undoHolder = new CommandUndoHolder();

    public DatabaseCommandBase(Context context, Class<T> itemClass, @Nullable P params) {
        super(params);
        this.context = context;
        this.itemClass = itemClass;
    }

    /**
     * True when the result is a database response without an exception.
     */
    public static boolean statusOK(@Nullable Object result) {
        return result instanceof AsyncDbHandler.CommonResponse
                && !((AsyncDbHandler.CommonResponse<?, ?>) result).hasException();
    }

    private static synchronized AsyncDbHandler getDbHandler() {
        if (dbHandler == null || dbHandler.interrupted) {
            dbHandler = new AsyncDbHandler();
        }
        return dbHandler;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Keeps the rows the query selects, as they are now, so that undo can write them back.
     */
    protected void saveUndoInfo(String tableName, Class<?> entityClass, QueryBuilder<?, ?> queryBuilder)
            throws SQLException {
        GenericRawResults<String[]> rows = queryBuilder.queryRaw();
        for (String[] row : rows.getResults()) {
            undoHolder.add(new TableUndoInfo(entityClass, tableName, rows.getColumnNames(), row, false));
        }
    }

    /**
     * The rows this command saved for undo.
     */
    protected UndoHolder getUndoHolder() {
        return undoHolder;
    }

    /**
     * The DAO of any entity of the mail database.
     */
    @SuppressWarnings("unchecked")
    protected <D extends Dao<V, ?>, V> D getDao(Class<V> clazz) {
        return (D) GlobalContentDaoProvider.getDao(context, clazz);
    }

    /**
     * The DAOs of this command as a provider, for the actions and repositories that work beside it.
     */
    protected DatabaseDaoProvider getDataSource() {
        return new DatabaseDaoProvider() {
            @Override
            public <V> Dao<V, Object> getDao(Class<V> entityClass) {
                return DatabaseCommandBase.this.getDao(entityClass);
            }
        };
    }

    @Nullable
    @Override
    protected AsyncDbHandler.CommonResponse<T, ID> onExecute(ExecutorSelector selector) {
        Dao<T, ID> dao = getDao(itemClass);
        try {
            return getDbHandler().execute(dao, this);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    /**
     * Holds the saved rows in memory, the last saved first, so that a row saved twice ends up
     * with its earliest values.
     */
    private static class CommandUndoHolder implements UndoHolder {

        private final List<TableUndoInfo> infos = new LinkedList<>();

        @Override
        public void add(TableUndoInfo info) {
            infos.add(0, info);
        }

        @Override
        public void flush() {
        }

        @Override
        public CloseableIterator getIterator(final boolean remove) {
            final Iterator<TableUndoInfo> iterator = infos.iterator();
            return new CloseableIterator() {
                @Override
                public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override
                public Object next() {
                    TableUndoInfo next = iterator.next();
                    if (remove) {
                        iterator.remove();
                    }
                    return next;
                }

                @Override
                public void close() {
                }
            };
        }
    }
}
