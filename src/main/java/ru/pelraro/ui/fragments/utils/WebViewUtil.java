package ru.pelraro.ui.fragments.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.Callable;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.safeutils.Handler;

/**
 * Runs work that needs the system WebView, which can fail to load (missing or updating WebView
 * package): a failure is logged and goes to the error handler instead of the caller.
 */
public final class WebViewUtil {

    private static final Log LOG = Log.getLog(WebViewUtil.class);

    private final Context context;

    private WebViewUtil(Context context) {
        this.context = context;
    }

    public static WebViewUtil from(Context context) {
        return new WebViewUtil(context);
    }

    public static SafeCall safeCall(Context context) {
        return new SafeCall(context);
    }

    public <R> Request<R> call(Callable<R> task) {
        return new Request<>(task);
    }

    public <R> Request<R> tryCall(Callable<R> task) {
        return new Request<>(task);
    }

    public static class Request<R> {
        private final Callable<R> task;
        @Nullable
        private Handler<Throwable, R> errorHandler;

        Request(Callable<R> task) {
            this.task = task;
        }

        public Request<R> onError(Handler<Throwable, R> errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        /**
         * The task's result, or the error handler's answer (null without a handler) when it fails.
         */
        @Nullable
        public R get() {
            try {
                return task.call();
            } catch (Throwable error) {
                LOG.w("WebView call failed", error);
                return errorHandler != null ? errorHandler.call(error) : null;
            }
        }

        public void execute() {
            get();
        }
    }

    /**
     * The same as a request, set up step by step.
     */
    public static class SafeCall {
        private final Context context;
        private Callable<Void> task;
        @Nullable
        private Handler<Throwable, Void> errorHandler;

        SafeCall(Context context) {
            this.context = context;
        }

        public SafeCall setTask(Callable<Void> task) {
            this.task = task;
            return this;
        }

        public SafeCall setErrorHandler(Handler<Throwable, Void> errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public void execute() {
            from(context).call(task).onError(errorHandler).execute();
        }
    }
}
