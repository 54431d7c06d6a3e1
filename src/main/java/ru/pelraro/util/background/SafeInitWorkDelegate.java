/*
 * Runs a handler at once or defers it, depending on whether CommonDataManager is initialized. When
 * deferred, the caller gets runLater's value now, and onInitialized is called later from a success
 * observer.
 */
package ru.pelraro.util.background;

import android.content.Context;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class SafeInitWorkDelegate {

    private final boolean waitForInit;

    public SafeInitWorkDelegate(boolean waitForInit) {
        this.waitForInit = waitForInit;
    }

    public <R> R run(Context context, final WorkHandler<R> handler) {
        // When waitForInit is false, the manager is never checked and runNow is always used.
        if (waitForInit) {
            CommonDataManager manager = CommonDataManager.getInstance(context);
            if (!manager.isInitialized()) {
                manager.addSuccessObserver(new SuccessObserver<Object>() {
                    @Override
                    public void onDone(Object arg) {
                        handler.onInitialized();
                    }
                });
                return handler.runLater();
            }
        }
        return handler.runNow();
    }

    /**
     * runNow and runLater supply the immediate return value, and onInitialized carries the
     * deferred work.
     */
    public interface WorkHandler<R> {
        void onInitialized();

        R runNow();

        R runLater();
    }
}
