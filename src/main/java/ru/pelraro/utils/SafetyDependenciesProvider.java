package ru.pelraro.utils;

import java.util.concurrent.CountDownLatch;

import javax.inject.Provider;

/**
 * Lets work that the system starts early (workers, receivers) take the app's dependencies only
 * after the application has finished setting them up: {@link #resolve} waits for
 * {@link #initialize}.
 */
public class SafetyDependenciesProvider {

    private final CountDownLatch initialized = new CountDownLatch(1);

    /** Called once the application's set-up steps have run. */
    public void initialize() {
        initialized.countDown();
    }

    /** The dependency, once the application is set up; waits until then. */
    public <T> T resolve(Provider<T> provider) {
        boolean interrupted = false;
        while (true) {
            try {
                initialized.await();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return provider.get();
    }
}
