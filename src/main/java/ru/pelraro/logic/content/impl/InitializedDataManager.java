package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells who waits for it that the data manager has finished its initialization (accounts and
 * folders loaded). A listener added after that moment is called at once.
 */
public class InitializedDataManager {

    private static InitializedDataManager instance;

    private final List<InitDataManagerListener> listeners = new ArrayList<>();
    private boolean initialized;

    public interface InitDataManagerListener {
        void onDataManagerInitialized();
    }

    /**
     * One instance per process: the data manager and the set-up steps that wait for it share it.
     */
    public static synchronized InitializedDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new InitializedDataManager();
        }
        return instance;
    }

    public static InitializedDataManager from(Context context) {
        return getInstance(context);
    }

    public void addInitializedListener(InitDataManagerListener listener) {
        synchronized (this) {
            if (!initialized) {
                listeners.add(listener);
                return;
            }
        }
        listener.onDataManagerInitialized();
    }

    public void addListener(InitDataManagerListener listener) {
        addInitializedListener(listener);
    }

    /**
     * Marks the data manager initialized and calls each waiting listener once.
     */
    public void notifyInitialized() {
        List<InitDataManagerListener> waiting;
        synchronized (this) {
            initialized = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (InitDataManagerListener listener : waiting) {
            listener.onDataManagerInitialized();
        }
    }
}
