/*
 * Decides on each refresh whether to apply stored translations or fetch new ones. refresh tries
 * the primary storage for one second. If that yields nothing, or the last recorded fetch is over a
 * day old, it starts an asynchronous fetch from the fallback storage. A non-null fetched result is
 * saved to the primary storage, its time is stored in default shared preferences, and it is merged
 * into the application's string resources; fresh cached translations are merged at once.
 */
package ru.pelraro.config.translations;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringsMerger;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

public class TranslationsRepository {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long CACHE_TTL = TimeUnit.DAYS.toMillis(1);

    private Context context;
    private final RequestArbiter arbiter;

    private TranslationsStorage primaryStorage;
    private TranslationsStorage fallbackStorage;

    public TranslationsRepository(Context context, TranslationsStorage primaryStorage,
                                  TranslationsStorage fallbackStorage) {
        this.context = context;
        this.arbiter = Locator.locate(context, RequestArbiter.class);
        this.primaryStorage = primaryStorage;
        this.fallbackStorage = fallbackStorage;
    }

    private long lastRequestTime() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("last_trans_request", -1L);
    }

    private boolean isStale(Translations translations) {
        // For example, a fetch recorded at time T stays fresh until T + 86,400,000 ms; after that
        // the cache is stale even if it loaded successfully.
        return translations == null || lastRequestTime() + CACHE_TTL < System.currentTimeMillis();
    }

    @Nullable
    private Translations loadCached() {
        try {
            // Waits at most one second; a timeout, interruption or failure counts as no cache,
            // which forces a remote fetch.
            return primaryStorage.createCommand().execute(arbiter).getOrThrow(1, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
            return null;
        }
    }

    private void fetchRemote() {
        // The observer runs on the default scheduler. A null result saves nothing and keeps the
        // old timestamp, so the next refresh tries again.
        fallbackStorage.createCommand().execute(arbiter).observe(
                Schedulers.getDefault(),
                new SuccessObserver<Translations>() {
                    @Override
                    public void onDone(Translations result) {
                        if (result != null) {
                            // The save command is started but not awaited, so the timestamp and
                            // the merge below can happen before the file is written.
                            primaryStorage.save(result).execute(arbiter);
                            saveRequestTime();
                            applyToResources(result);
                        }
                    }
                });
    }

    private void applyToResources(Translations translations) {
        // The application context is cast to MailApplication to reach its MailResources, which the
        // merged strings are written into.
        MailResources resources = ((MailApplication) context.getApplicationContext()).getResources();
        StringsMerger m = new StringsMerger(resources, false);
        m.merge(translations.getStrings());
    }

    private void saveRequestTime() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_trans_request", System.currentTimeMillis()).apply();
    }

    public void refresh() {
        Translations cache = loadCached();
        if (isStale(cache)) {
            fetchRemote();
        } else {
            applyToResources(cache);
        }
    }
}
