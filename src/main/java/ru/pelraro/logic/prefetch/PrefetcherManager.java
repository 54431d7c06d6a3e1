package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Keeps the prefetcher of each account (one registered in the Locator) and hands events to one
 * of them or to all.
 */
@LogConfig(logLevel = Level.D, logTag = "PrefetcherManager")
public class PrefetcherManager {

    private static final Log log = Log.getLog(PrefetcherManager.class);

    private final Map<Account, Prefetcher> prefetchers = new HashMap<>();

    /** A change handed to a prefetcher. */
    public interface ChangeStateEvent {
        void accept(Prefetcher prefetcher);
    }

    public synchronized void putPrefetcher(Account account, Prefetcher prefetcher) {
        prefetchers.put(account, prefetcher);
    }

    /**
     * The account's prefetcher; the first event of an account creates it.
     */
    public synchronized Prefetcher getPrefetcher(Context context, Account account) {
        Prefetcher prefetcher = prefetchers.get(account);
        if (prefetcher == null) {
            prefetcher = new PrefetcherImpl(context);
            putPrefetcher(account, prefetcher);
        }
        return prefetcher;
    }

    public synchronized void removePrefetcher(Account account) {
        prefetchers.remove(account);
    }

    /**
     * An account without a prefetcher gets nothing.
     */
    public void notifyPrefetcher(Account account, ChangeStateEvent event) {
        Prefetcher prefetcher;
        synchronized (this) {
            prefetcher = prefetchers.get(account);
        }
        if (prefetcher == null) {
            log.d("no prefetcher for " + account.name);
            return;
        }
        event.accept(prefetcher);
    }

    /**
     * The events run outside the lock, on a copy, so an event may add or remove prefetchers.
     */
    public void notifyAllPrefetchers(ChangeStateEvent event) {
        List<Prefetcher> all;
        synchronized (this) {
            all = new ArrayList<>(prefetchers.values());
        }
        for (Prefetcher prefetcher : all) {
            event.accept(prefetcher);
        }
    }
}
