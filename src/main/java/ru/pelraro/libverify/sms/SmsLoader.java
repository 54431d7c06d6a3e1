package ru.pelraro.libverify.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Reads the texts of received SMS off the main thread and hands them to a listener on the main
 * thread: a request names one conversation of the inbox and the message after which to read, and
 * gets the texts of at most its listener's total, of the senders its filter accepts, then its
 * completion.
 */
public final class SmsLoader {

    private final ContentResolver resolver;
    private final Executor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The listeners whose request is still running; touched on the main thread only. */
    private final Set<SmsCallbacks.ResultListener> running = new HashSet<>();

    public SmsLoader(@NonNull Context context, @NonNull Executor executor) {
        this.resolver = context.getContentResolver();
        this.executor = executor;
    }

    /**
     * Reads the texts of the conversation inboxId received after the message uid. Call on the main
     * thread. A listener whose read is still running gets no second one.
     */
    public void load(@NonNull String uid, @NonNull String inboxId, @NonNull Request2 request) {
        if (!running.add(request.listener)) {
            return;
        }
        executor.execute(new RequestDelivery(uid, inboxId, request, this));
    }

    static void deliverResult(SmsCallbacks.ResultListener callback, List list) {
        callback.onResult(list);
    }

    static void notifyComplete(SmsLoader loader, SmsCallbacks.ResultListener callback) {
        loader.running.remove(callback);
    }

    /**
     * One read: which senders count and who gets the texts.
     */
    public static final class Request2 {

        final SmsCallbacks.Filter2 filter;
        final SmsCallbacks.ResultListener listener;

        public Request2(@NonNull SmsCallbacks.Filter2 filter, @NonNull SmsCallbacks.ResultListener listener) {
            this.filter = filter;
            this.listener = listener;
        }

        /**
         * Runs on the loader's executor: the texts oldest first, then the result and the completion
         * posted to the main thread.
         */
        static void deliver(String uid, String inboxId, Request2 request, SmsLoader loader) {
            List<String> texts = new ArrayList<>();
            long total = request.listener.getTotal();
            try (Cursor cursor = loader.resolver.query(UriConstants.INBOX_URI,
                    new String[]{"address", "body"}, "thread_id = ? AND _id > ?",
                    new String[]{inboxId, uid}, "_id ASC")) {
                while (cursor != null && cursor.moveToNext() && texts.size() < total) {
                    String from = cursor.getString(0);
                    if (from != null && request.filter.accept(from)) {
                        texts.add(cursor.getString(1));
                    }
                }
            } catch (RuntimeException e) {
                loader.handler.post(new CompleteDelivery(loader, request.listener));
                throw e;
            }
            loader.handler.post(new ListDelivery(request.listener, texts));
            loader.handler.post(new CompleteDelivery(loader, request.listener));
        }
    }
}
