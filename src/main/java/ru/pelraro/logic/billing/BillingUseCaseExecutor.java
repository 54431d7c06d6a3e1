/*
 * Runs billing use cases against a shared BillingClient, holding them back until the client is
 * connected. execute either runs a use case at once on the caller's thread, when the state is
 * READY and the client reports ready, or queues it and starts one connection attempt. When setup
 * finishes, the queue is drained under the lock, and each queued use case is then executed or
 * given the error outside the lock. The lock guards both the state and the queue; a disconnect
 * only marks the state, so the next execute reconnects.
 */
package ru.pelraro.logic.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class BillingUseCaseExecutor {

    /**
     * CONNECTING stops a second startConnection call while one is still pending.
     */
    private enum State {
        READY,
        DISCONNECTED,
        CONNECTING
    }

    private final BillingClient billingClient;

    private final Lock lock = new ReentrantLock();
    private final List<PlayBillingUseCase> useCases = new ArrayList<>();
    private State state = State.DISCONNECTED;

    BillingUseCaseExecutor(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    private boolean tryRunNow(PlayBillingUseCase useCase) {
        lock.lock();
        try {
            // Checking the client as well means a use case is queued rather than run if the
            // connection dropped before onBillingServiceDisconnected updated the state.
            if (state != State.READY || !billingClient.isReady()) {
                enqueue(useCase);
                return false;
            } else {
                return true;
            }
        } finally {
            lock.unlock();
        }
    }

    // Queues the use case and starts connecting unless a connection is already in progress
    private void enqueue(PlayBillingUseCase useCase) {
        useCases.add(useCase);
        if (state != State.CONNECTING) {
            state = State.CONNECTING;
            startConnection();
        }
    }

    private void notifyUseCases(List<PlayBillingUseCase> useCases, boolean success) {
        for (PlayBillingUseCase useCase : useCases) {
            if (success) {
                useCase.execute();
            } else {
                useCase.notifyError();
            }
        }
    }

    private List<PlayBillingUseCase> drainUseCases(boolean successful) {
        lock.lock();
        try {
            // Copying and then clearing under the lock means use cases queued after this point
            // start a fresh connection instead of joining a finished batch.
            state = successful ? State.READY : State.DISCONNECTED;
            List<PlayBillingUseCase> useCases = new ArrayList<>(this.useCases);
            this.useCases.clear();
            return useCases;
        } finally {
            lock.unlock();
        }
    }

    private void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                boolean success = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                List<PlayBillingUseCase> useCases = drainUseCases(success);
                // Callbacks run after the lock is released, so slow use cases do not block other
                // callers of execute.
                notifyUseCases(useCases, success);
            }

            @Override
            public void onBillingServiceDisconnected() {
                lock.lock();
                try {
                    // Queued use cases are left as they are; only the next execute starts a
                    // reconnect.
                    state = State.DISCONNECTED;
                } finally {
                    lock.unlock();
                }
            }
        });
    }

    public void execute(PlayBillingUseCase useCase) {
        boolean runNow = tryRunNow(useCase);
        if (runNow) {
            useCase.execute();
        }
    }
}
