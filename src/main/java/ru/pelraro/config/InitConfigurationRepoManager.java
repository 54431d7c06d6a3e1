/*
 * Starts loading the actual configuration and tells listeners once that load has settled.
 * startLoadingActualConfiguration always triggers the located ActualConfigurationLoader. On a
 * first launch, as SplashScreenActivity judges it, it wraps the load in
 * CheckLoadActualConfigurationCommand with a delay from preferences. On later launches it uses an
 * already-done future instead. The observer runs on the main thread and, on success, cancellation
 * or error alike, sets the loaded flag and calls every registered listener. Listeners added after
 * that are called at once instead of being stored.
 */
package ru.pelraro.config;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.annotation.MainThread;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "InitConfigurationRepoManager")
public class InitConfigurationRepoManager {
    private static final Log log = Log.getLog(InitConfigurationRepoManager.class);
    private final Context context;
    /**
     * Set to true by notifyListenersLoaded and never reset.
     */
    private volatile boolean actualConfigurationLoaded;
    /**
     * Copy-on-write lets notifyListenersLoaded iterate while a listener removes itself inside its
     * own callback.
     */
    private final CopyOnWriteArrayList<LoadActualConfigurationListener> listeners = new CopyOnWriteArrayList<>();

    public InitConfigurationRepoManager(Context context) {
        this.context = context;
    }

    private ObservableFuture<CommandStatus> checkActualConfigurationLoad() {
        ActualConfigurationLoader loader = Locator.from(context).locate(ActualConfigurationLoader.class);
        // The network load is started on every launch. Only on a first launch do listeners wait
        // for it.
        final ObservableFuture<CommandStatus<Configuration>> loadActualConfigurationFuture = loader.loadActualConfiguration();

        if (SplashScreenActivity.isFirstLaunch(context)) {
            long delay = getLoadDelay(context);
            CheckLoadActualConfigurationCommand actualConfigCommand = new CheckLoadActualConfigurationCommand(context, loadActualConfigurationFuture, delay, TimeUnit.MILLISECONDS);
            return actualConfigCommand.execute(Locator.locate(context, RequestArbiter.class));
        }
        // When this is not a first launch, listeners are notified as soon as the observer runs,
        // without waiting for the network load.
        return new AlreadyDoneObservableFuture(null);
    }

    public static InitConfigurationRepoManager getInstance(Context context) {
        return Locator.from(context).locate(InitConfigurationRepoManager.class);
    }

    private static long getLoadDelay(Context context) {
        // Uses 4000 ms when the preference key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("check_load_actual_config_delay", 4000L);
    }

    @MainThread
    public void addListener(LoadActualConfigurationListener listener) {
        // A listener added after notification runs synchronously on the caller's thread and is not
        // kept.
        if (actualConfigurationLoaded) {
            listener.onActualConfigurationLoaded();
            return;
        }
        // Stored listeners stay registered after being notified until removeListener is called, so
        // calling startLoadingActualConfiguration again notifies them again.
        listeners.add(listener);
    }

    public void startLoadingActualConfiguration() {
        checkActualConfigurationLoad().observe(Schedulers.mainThread(), new OnLoadActualConfigurationObserver(this));
    }

    public void notifyListenersLoaded() {
        actualConfigurationLoaded = true;
        for (LoadActualConfigurationListener listener : listeners) {
            listener.onActualConfigurationLoaded();
        }
    }

    public void removeListener(LoadActualConfigurationListener listener) {
        listeners.remove(listener);
    }

    public interface LoadActualConfigurationListener {
        void onActualConfigurationLoaded();
    }

    private static class OnLoadActualConfigurationObserver implements ObservableFuture.Observer<CommandStatus> {
        private final InitConfigurationRepoManager manager;

        OnLoadActualConfigurationObserver(InitConfigurationRepoManager manager) {
            this.manager = manager;
        }

        @Override
        public void onDone(CommandStatus status) {
            // The status is ignored; completion of any kind counts as loaded.
            manager.notifyListenersLoaded();
        }

        @Override
        public void onCancelled() {
            manager.notifyListenersLoaded();
        }

        @Override
        public void onError(Exception exception) {
            manager.notifyListenersLoaded();
        }
    }
}
