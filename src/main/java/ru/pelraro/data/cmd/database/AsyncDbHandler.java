/*
 * Runs ORMLite DAO work on one background HandlerThread shared by all instances, and hands results
 * either to a blocked caller or to the main-thread handler. execute() takes a new id, wraps the
 * request in an InfoHolder, records it as pending, posts it to the WorkerHandler and waits on lock
 * until a CommonResponse appears under that id. The worker runs each request inside
 * dao.callBatchTasks. The low four bits of msg.what choose the operation, and bit 0x10 chooses
 * whether the result goes into the responses map or back as a message to the onXxxResult hooks. A
 * non-SQL failure marks the instance interrupted, answers every pending holder with an error and
 * clears the shared looper, so the next constructor starts a new thread.
 */
package ru.pelraro.data.cmd.database;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.I, logTag = "AsyncDbHandler")
public class AsyncDbHandler extends Handler {

    private static final Log log = Log.getLog(AsyncDbHandler.class);

    /**
     * Shared by every instance and created lazily under the class lock. The worker sets it back to
     * null after a non-SQL failure, so the next constructor starts a fresh HandlerThread.
     */
    private static Looper workerLooper;

    /**
     * Written by the worker thread and read by callers, so it is volatile. Nothing in this class
     * resets it, so once it is true this instance rejects every later execute() call.
     */
    volatile boolean interrupted = false;

    private final Handler workerHandler;

    private final AtomicInteger requestCounter;

    /**
     * Finished replies keyed by request id, guarded by lock. The worker puts entries and the
     * waiting caller removes them.
     */
    private final Map<Integer, CommonResponse<?, ?>> responses;

    /**
     * Holders that have been posted but not yet answered, guarded by lock. They let a fatal worker
     * failure answer every outstanding request at once.
     */
    private Set<InfoHolder<?, ?>> pendingHolders = new HashSet<>();

    /**
     * Guards both collections and is the monitor that callers wait on for their response.
     */
    private final Object lock = new Object();

    /**
     * The handler itself is bound to the main looper, so replies that come back as messages run
     * the onXxxResult hooks on the main thread.
     */
    public AsyncDbHandler() {
        super(Looper.getMainLooper());

        // NB: several clients
        Looper looper;
        // The class lock makes concurrent constructors create at most one HandlerThread and read
        // the shared looper consistently.
        synchronized (AsyncDbHandler.class) {
            if (workerLooper == null) {
                log.i("create new ThreadHandler");

                // create new thread
                HandlerThread ht = new HandlerThread("AsyncDbHandler");
                ht.start();
                workerLooper = ht.getLooper();
            }
            looper = workerLooper;
        }
        // Built after the shared looper is known to exist. The constructor reads workerLooper
        // inside the class lock, so a worker reset at the same moment cannot leave it null.
        workerHandler = createWorkerHandler(looper);
        // Ids are per instance and start at 1, so the first execute() gets id 1. The responses map
        // is also per instance, so ids from different instances never meet.
        requestCounter = new AtomicInteger(0);
        responses = new HashMap<>();
    }

    private <T, ID> void addPendingHolder(int msgType, InfoHolder<T, ID> holder) {
        synchronized (lock) {
            pendingHolders.add(holder);
        }
    }

    private void checkNotInterrupted() throws IllegalStateException {
        if (interrupted) {
            throw new IllegalStateException("work thread Interrupted");
        }
    }

    /**
     * Strips the reply flag to get the operation code. For example, 0x15 & 0x0F = 5, a custom
     * request.
     */
    private static int extractRequestType(int type) {
        return type & 0x0F;  // 0x0F -- 00001111
    }

    /**
     * The loop is needed because notifyAll wakes every waiter whatever its id, so a caller whose
     * id is still absent goes back to waiting. There is no timeout. The nested synchronized calls
     * are fine because Java monitors are reentrant.
     */
    private <T, ID> CommonResponse<T, ID> waitForResponse(int requestId) throws InterruptedException {
        synchronized (lock) {
            while (!hasResponse(requestId)) {
                lock.wait();
            }
            return takeResponse(requestId);
        }
    }

    private boolean hasResponse(int requestId) {
        synchronized (lock) {
            return responses.containsKey(requestId);
        }
    }

    /**
     * For example, 0x15 carries the flag and 0x05 does not.
     */
    private static boolean hasReplyFlag(int type) {
        return (type & 0x10) == 0x10;  // 0x10 -- 00010000
    }

    /**
     * Turns operation 5 into 0x15, which tells the worker to store the result instead of posting
     * it back.
     */
    private static int withReplyFlag(int type) {
        return type | 0x10;  // 0x10 -- 00010000
    }

    /**
     * notifyAll rather than notify, because several callers may wait on the same lock for
     * different ids.
     */
    private void putResponse(int requestId, CommonResponse<?, ?> response) {
        synchronized (lock) {
            responses.put(requestId, response);
            lock.notifyAll();
        }
    }

    private <T, ID> void removePendingHolder(InfoHolder<T, ID> holder) {
        synchronized (lock) {
            pendingHolders.remove(holder);
        }
    }

    /**
     * Removing the entry keeps the map from growing with answered requests. The cast is unchecked
     * because the map stores wildcard types.
     */
    private <T, ID> CommonResponse<T, ID> takeResponse(int requestId) {
        synchronized (lock) {
            @SuppressWarnings("unchecked")
            CommonResponse<T, ID> response = (CommonResponse<T, ID>) responses.remove(requestId);
            return response;
        }
    }

    /**
     * The holder is registered as pending before it is posted, so a fatal failure on an earlier
     * message still answers this request.
     */
    private <ID, T> void sendRequest(int type, Dao<T, ID> dao, CustomRequest<T, ID> customRequest,
                                     int requestId, Object extra) {
        Message msg = Message.obtain();
        msg.what = type;
        InfoHolder<T, ID> holder = new InfoHolder<>(this, requestId, extra, dao, customRequest);
        msg.obj = holder;
        addPendingHolder(type, holder);
        workerHandler.sendMessage(msg);
    }

    /**
     * The worker posts here only when the type lacks the reply flag, so msg.what is the bare code
     * 1 to 5. Each case passes the holder field that dispatchRequest filled for that operation.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        @SuppressWarnings("rawtypes")
        InfoHolder h = (InfoHolder) msg.obj;
        switch (msg.what) {
            case 1:
                onCreateResult(h.requestId, h.extra, h.item);
                break;
            case 2:
                onQueryResult(h.requestId, h.extra, h.list);
                break;
            case 3:
                onUpdateResult(h.requestId, h.extra, h.resultCount);
                break;
            case 4:
                onDeleteResult(h.requestId, h.extra, h.resultCount);
                break;
            case 5:
                //noinspection unchecked
                onCustomResult(h.requestId, h.extra, h.response);
                break;
            default:
                log.w("Unknown message type " + msg.what);
                break;
        }
    }

    /**
     * Overridable factory. It is called from the constructor, so an override runs before a
     * subclass's own fields are initialised.
     */
    protected Handler createWorkerHandler(Looper looper) {
        return new WorkerHandler(looper);
    }

    /**
     * Blocks the calling thread until the worker answers. It would deadlock if called on the
     * worker thread itself, since the waiting blocks that looper. SQL errors come back inside the
     * response rather than being thrown.
     */
    public <T, ID> CommonResponse<T, ID> execute(Dao<T, ID> dao, CustomRequest<T, ID> customRequest) throws IllegalStateException, InterruptedException {
        checkNotInterrupted();
        int requestId = requestCounter.incrementAndGet();
        sendRequest(withReplyFlag(5), dao, customRequest, requestId, null);
        return waitForResponse(requestId);
    }

    /**
     * The default hooks do nothing. They run on the main thread for messages posted without the
     * reply flag.
     */
    protected void onCustomResult(int requestId, Object extra, CommonResponse<?, ?> response) {
    }

    protected void onDeleteResult(int requestId, Object extra, int resultCount) {
    }

    protected void onCreateResult(int requestId, Object extra, Object item) {
    }

    protected void onQueryResult(int requestId, Object extra, List<?> list) {
    }

    protected void onUpdateResult(int requestId, Object extra, int resultCount) {
    }

    /**
     * Carries a request to the worker and its result back. The worker writes list, item,
     * resultCount, response and error, which the caller or the main thread reads afterwards.
     */
    private static class InfoHolder<T, ID> {
        final int requestId;
        final Object extra;
        final Dao<T, ID> dao;
        final QueryBuilder<T, ID> queryBuilder;
        final UpdateBuilder<T, ID> updateBuilder;
        final DeleteBuilder<T, ID> deleteBuilder;
        final T itemToCreate;
        List<T> list;
        T item;
        int resultCount;
        final Handler replyTo;
        final CustomRequest<T, ID> customRequest;
        CommonResponse<T, ID> response;
        Throwable error;
        Throwable stackTrace;

        public InfoHolder(Handler replyTo, int requestId, Object extra, Dao<T, ID> dao, QueryBuilder<T, ID> queryBuilder,
                          UpdateBuilder<T, ID> updateBuilder, DeleteBuilder<T, ID> deleteBuilder, T item,
                          CustomRequest<T, ID> customRequest) {
            this.replyTo = replyTo;
            this.requestId = requestId;
            this.extra = extra;
            this.dao = dao;
            this.queryBuilder = queryBuilder;
            this.updateBuilder = updateBuilder;
            this.deleteBuilder = deleteBuilder;
            itemToCreate = item;
            this.customRequest = customRequest;
            // The Throwable is created on the caller's thread, so a later error carries the
            // caller's stack, with the real failure attached through initCause.
            stackTrace = new Throwable();
        }

        public InfoHolder(Handler replyTo, int requestId, Object extra, Dao<T, ID> dao, CustomRequest<T, ID> customRequest) {
            this(replyTo, requestId, extra, dao, null, null, null, null, customRequest);
        }

        /**
         * A custom response is copied field by field, keeping its undo holder. Otherwise the raw
         * fields are used. For example, a failed query gives list null, count 0 and an exception
         * whose cause is the SQLException.
         */
        private CommonResponse<?, ?> toResponse() {
            return response == null ? new CommonResponse<>(list, resultCount, item, response, error) :
                    new CommonResponse<>(response.list, response.count, response.item, response.obj,
                            response.getException(), response.getUndoHolder());
        }

        /**
         * Each batch helper wraps a single DAO call in callBatchTasks and returns that call's
         * result unchanged.
         */
        public int deleteBatch(final PreparedDelete<T> statement) throws Exception {
            return dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return dao.delete(statement);
                }
            });
        }

        /**
         * createIfNotExists returns the existing row when one with the same id is already stored,
         * and creates it otherwise.
         */
        public T createBatch(final T t) throws Exception {
            return dao.callBatchTasks(new Callable<T>() {
                @Override
                public T call() throws Exception {
                    return dao.createIfNotExists(t);
                }
            });
        }

        /**
         * Uses the dao argument rather than the holder's field, and passes it to the caller's
         * CustomRequest.
         */
        public CommonResponse<T, ID> executeCustomBatch(final Dao<T, ID> dao) throws Exception {
            return dao.callBatchTasks(new Callable<CommonResponse<T, ID>>() {
                @Override
                public CommonResponse<T, ID> call() throws Exception {
                    return customRequest.buildResponse(dao);
                }
            });
        }

        public List<T> queryBatch(final PreparedQuery<T> statement) throws Exception {
            return dao.callBatchTasks(new Callable<List<T>>() {
                @Override
                public List<T> call() throws Exception {
                    return dao.query(statement);
                }
            });
        }

        public int updateBatch(final PreparedUpdate<T> statement) throws Exception {
            return dao.callBatchTasks(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return dao.update(statement);
                }
            });
        }
    }

    /**
     * Immutable result of one request. A non-null exception is what marks it as failed in
     * isSuccess().
     */
    public static class CommonResponse<T, ID> {

        private final UndoHolder undoHolder;
        private final List<T> list;
        private final int count;
        private final T item;
        private final Object obj;
        private final Throwable exception;

        public CommonResponse(int count) {
            this(null, count, null);
        }

        public CommonResponse(int count, UndoHolder undoHolder) {
            this(null, count, null, null, null, undoHolder);
        }

        public CommonResponse(Exception exception) {
            this(null, 0, null, null, exception);
        }

        /**
         * Java overload resolution picks the more specific List, Exception or UndoHolder
         * constructors for those argument types, so this one receives any other object.
         */
        public CommonResponse(Object obj) {
            this(null, 0, obj);
        }

        public CommonResponse(T item, int count) {
            this(null, count, item, null, null);
        }

        public CommonResponse(Object obj, UndoHolder undoHolder) {
            this(null, 0, null, obj, null, undoHolder);
        }

        public CommonResponse(List<T> list) {
            this(list, 0, null);
        }

        public CommonResponse(List<T> list, int count) {
            this(list, count, null);
        }

        public CommonResponse(List<T> list, int count, Object obj) {
            this(list, count, null, obj, null);
        }

        public CommonResponse(List<T> list, int count, T item, Object obj, Throwable exception) {
            this(list, count, item, obj, exception, null);
        }

        public CommonResponse(List<T> list, int count, T item,
                              Object obj, Throwable exception, UndoHolder undoHolder) {
            this.list = list;
            this.count = count;
            this.item = item;
            this.obj = obj;
            this.exception = exception;
            this.undoHolder = undoHolder;
        }

        public CommonResponse(UndoHolder undoHolder) {
            this(null, 0, null, null, null, undoHolder);
        }

        public int getCount() {
            return count;
        }

        /**
         * The undo holder takes no part in equality, and hashCode leaves it out too, so the two
         * stay consistent.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CommonResponse<?, ?> response = (CommonResponse<?, ?>) o;

            if (count != response.count) return false;
            if (exception != null ? !exception.equals(response.exception) : response.exception != null)
                return false;
            if (item != null ? !item.equals(response.item) : response.item != null) return false;
            if (list != null ? !list.equals(response.list) : response.list != null) return false;
            if (obj != null ? !obj.equals(response.obj) : response.obj != null) return false;

            return true;
        }

        public Throwable getException() {
            return exception;
        }

        @Nullable
        public T getItem() {
            return item;
        }

        @Nullable
        public List<T> getList() {
            return list;
        }

        @Override
        public int hashCode() {
            int result = list != null ? list.hashCode() : 0;
            result = 31 * result + count;
            result = 31 * result + (item != null ? item.hashCode() : 0);
            result = 31 * result + (obj != null ? obj.hashCode() : 0);
            result = 31 * result + (exception != null ? exception.hashCode() : 0);
            return result;
        }

        @Nullable
        public Object getObj() {
            return obj;
        }

        public boolean hasException() {
            return exception != null;
        }

        public boolean isSuccess() {
            return !hasException();
        }

        public UndoHolder getUndoHolder() {
            return undoHolder;
        }

        /**
         * The undo holder is not printed.
         */
        @Override
        public String toString() {
            return "CommonResponse{" +
                    "list=" + list +
                    ", count=" + count +
                    ", item=" + item +
                    ", obj=" + String.valueOf(obj) +
                    ", exception=" + exception +
                    '}';
        }
    }

    /**
     * Runs on the worker thread inside a batch. A thrown SQLException becomes the response's
     * exception, while any other throwable stops the handler.
     */
    public interface CustomRequest<T, ID> {
        CommonResponse<T, ID> buildResponse(@NonNull Dao<T, ID> dao) throws SQLException;
    }

    /**
     * An inner class, so it shares interrupted, lock and pendingHolders with its own
     * AsyncDbHandler even though the thread underneath is shared.
     */
    protected class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoHolder<?, ?> h = (InfoHolder<?, ?>) msg.obj;
            if (interrupted) {
                // Already answered as failed when the worker gave up.
                return;
            }
            try {
                dispatchRequest(extractRequestType(msg.what), h);
            } catch (SQLException e) {
                // Single error shall not interrupt a thread
                h.error = h.stackTrace.initCause(e);
                log.w("Error while performing SQL request", e);
            } catch (Throwable e) {
                // Anything other than SQLException, such as a RuntimeException from a custom
                // request, stops this instance for good.
                h.error = h.stackTrace.initCause(e);
                interrupted = true;
                log.w("Non-sql exception during SQL request", e);
            } finally {
                // h is still in pendingHolders at this point, so it is answered along with the
                // rest. Holders that already have an error keep it, and the others receive the
                // failing request's throwable.
                if (interrupted) {
                    log.w("DB Thread interrupted");
                    synchronized (lock) {
                        for (InfoHolder<?, ?> holder : pendingHolders) {
                            if (holder.error == null) {
                                holder.error = h.stackTrace;
                            }
                            if (hasReplyFlag(msg.what)) {
                                putResponse(holder.requestId, holder.toResponse());
                            } else {
                                Message reply = Message.obtain();
                                reply.what = msg.what;
                                reply.obj = holder;
                                h.replyTo.sendMessage(reply);
                            }
                        }
                        pendingHolders.clear();
                    }
                    // Only the static reference is cleared, under the class lock. Instances that
                    // already exist keep their WorkerHandler on the old looper.
                    synchronized (AsyncDbHandler.class) {
                        Thread.currentThread().interrupt();
                        workerLooper = null;
                    }
                } else if (hasReplyFlag(msg.what)) {
                    // The response is stored before the holder leaves the pending set, so a
                    // concurrent fatal failure cannot skip it.
                    putResponse(h.requestId, h.toResponse());
                    removePendingHolder(h);
                } else {
                    // The holder itself travels back to the main handler, which reads its result
                    // fields in handleMessage.
                    Message reply = Message.obtain();
                    reply.what = msg.what;
                    reply.obj = h;
                    h.replyTo.sendMessage(reply);
                    removePendingHolder(h);
                }
            }
        }

        /**
         * Builders are prepared here on the worker thread. A failure in prepare() is caught by the
         * same handlers as a failure in the query.
         */
        private <T, ID> void dispatchRequest(int type, InfoHolder<T, ID> h) throws Exception {
            switch (type) {
                case 1:
                    h.item = h.createBatch(h.itemToCreate);
                    break;
                case 2:
                    h.list = h.queryBatch(h.queryBuilder.prepare());
                    break;
                case 3:
                    h.resultCount = h.updateBatch(h.updateBuilder.prepare());
                    break;
                case 4:
                    h.resultCount = h.deleteBatch(h.deleteBuilder.prepare());
                    break;
                case 5:
                    h.response = h.executeCustomBatch(h.dao);
                    break;
                default:
                    log.w("Unknown message type " + type + " - do nothing");
                    break;
            }
        }

    }

}
