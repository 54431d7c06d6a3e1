package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.table.DatabaseTable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.UndoDbCmd;
import ru.pelraro.data.cmd.database.UndoHolder;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * A local edit of letters (a move, a mark) sent to run, and its undo. The undo is prepared when
 * the command succeeds (OK holding the rows it replaced, or a database response carrying them);
 * undo writes those rows back (the entity class given names the command's table), flush drops
 * them. A command that fails has nothing to undo: its listeners hear onUndoCancelled.
 */
public class SubmittedUndoable<T> implements Undoable {

    private final Context context;
    private final Class<T> entityClass;
    private final List<UndoPreparedListener> listeners = new CopyOnWriteArrayList<>();
    private UndoHolder undoHolder;
    private boolean prepared;
    private boolean finished;

    private final ResourceObservable content;

    public SubmittedUndoable(@NonNull Context context, @NonNull Class<T> entityClass, @NonNull ResourceObservable content) {
        this.context = context.getApplicationContext();
        this.entityClass = entityClass;
        this.content = content;
    }

    private <R> void execute(final Command<?, R> command, final Runnable onComplete) {
        command.execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<R>() {
                    @Override
                    public void onComplete() {
                        onComplete.run();
                    }
                });
    }

    /**
     * Runs the command; its result arrives on the main thread.
     */
    public SubmittedUndoable<T> submit(@NonNull final Command<?, ?> command) {
        execute(command, new Runnable() {
            @Override
            public void run() {
                onCommandCompleted(command.getResult());
            }
        });
        return this;
    }

    private synchronized void onCommandCompleted(Object result) {
        boolean success = false;
        if (result instanceof CommandStatus.OK) {
            success = true;
            Object data = ((CommandStatus.OK<?>) result).getData();
            undoHolder = data instanceof UndoHolder ? (UndoHolder) data : null;
        } else if (result instanceof AsyncDbHandler.CommonResponse && ((AsyncDbHandler.CommonResponse<?, ?>) result).isSuccess()) {
            success = true;
            undoHolder = ((AsyncDbHandler.CommonResponse<?, ?>) result).getUndoHolder();
        }
        if (success) {
            prepared = true;
            notifyContentChanged();
            for (UndoPreparedListener listener : listeners) {
                listener.onUndoPrepared();
            }
        } else {
            finished = true;
            for (UndoPreparedListener listener : listeners) {
                listener.onUndoCancelled();
            }
        }
    }

    @Override
    public synchronized void undo() {
        if (!prepared || finished) {
            return;
        }
        finished = true;
        if (undoHolder == null) {
            for (UndoPreparedListener listener : listeners) {
                listener.onUndoRun(context);
            }
            return;
        }
        execute(new UndoDbCmd<>(context, entityClass, undoHolder), new Runnable() {
            @Override
            public void run() {
                notifyContentChanged();
                for (UndoPreparedListener listener : listeners) {
                    listener.onUndoRun(context);
                }
            }
        });
    }

    /** The lists that show the edited table load it again. */
    private void notifyContentChanged() {
        content.changedUri(Collections.singleton(
                MailUriMapper.CONTENT_TYPE + entityClass.getAnnotation(DatabaseTable.class).tableName()));
    }

    @Override
    public synchronized void flush() {
        if (finished) {
            return;
        }
        finished = true;
        undoHolder = null;
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoCancelled();
        }
    }

    /**
     * A listener added once the undo is ready hears onUndoPrepared at once.
     */
    @Override
    public synchronized void addUndoPreparedListener(UndoPreparedListener listener) {
        listeners.add(listener);
        if (prepared && !finished) {
            listener.onUndoPrepared();
        }
    }

    @Override
    public void removeUndoPreparedListener(UndoPreparedListener listener) {
        listeners.remove(listener);
    }
}
