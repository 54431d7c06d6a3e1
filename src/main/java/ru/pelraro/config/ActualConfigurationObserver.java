package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Watches the load of the actual configuration from the server: stops the monitor's
 * actual-configuration timer however the load ends, and hands an OK result's configuration to
 * {@link #onConfigurationLoaded}.
 */
@LogConfig(logTag = "ActualConfigurationObserver", logLevel = Level.D)
abstract class ActualConfigurationObserver implements ObservableFuture.Observer<CommandStatus<Configuration>> {
    private static final Log LOG = Log.getLog(ActualConfigurationObserver.class);

    private final PerformanceMonitor monitor;

    ActualConfigurationObserver(PerformanceMonitor monitor) {
        this.monitor = monitor;
    }

    abstract void onConfigurationLoaded(Configuration result);

    @Override
    public void onDone(CommandStatus<Configuration> result) {
        monitor.getActualConfigurationTimer().stop();
        if (NetworkCommand.statusOK(result)) {
            onConfigurationLoaded(result.getData());
        }
    }

    @Override
    public void onError(Exception e) {
        monitor.getActualConfigurationTimer().stop();
        LOG.e("Actual configuration load failed", e);
    }

    @Override
    public void onCancelled() {
        monitor.getActualConfigurationTimer().stop();
    }
}
