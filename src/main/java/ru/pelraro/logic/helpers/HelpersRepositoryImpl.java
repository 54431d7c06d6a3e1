/*
 * Keeps helper state in a HelpersHolder shared with a synchronized local storage. It syncs that
 * state with a server storage when the mailbox has the httpOnlyBeta feature. Loading runs a server
 * command and, on an OK result, replaces the login's helpers, saves them to disk and notifies
 * per-id listeners. Updating changes the holder at once and notifies listeners with that local
 * result. Unless the transaction is local-only, it then sends the change to the server, whose
 * reply overwrites the stored helper and is saved again.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "HelpersRepository", logLevel = Level.D)
public class HelpersRepositoryImpl implements HelpersRepository {

    private final ServerHelpersStorage serverStorage;
    private final SynchronizedLocalHelperStorage localStorage;
    private final HelpersHolder helpersHolder;

    /**
     * Listeners are grouped by helper id, several per id. This class adds them but offers no way
     * to remove one.
     */
    private final SparseArray<List<HelperUpdateListener>> mUpdateListeners;
    private final ExecutorSelector executorSelector;

    public HelpersRepositoryImpl(ExecutorSelector executorSelector,
                                 LocalHelpersStorage localHelpersStorage,
                                 ServerHelpersStorage serverStorage) {
        mUpdateListeners = new SparseArray<>();
        this.serverStorage = serverStorage;
        this.localStorage = new SynchronizedLocalHelperStorage(executorSelector, localHelpersStorage);
        this.executorSelector = executorSelector;
        // The holder comes from the wrapped local storage, so saveHelpers persists the same object
        // this class mutates. localStorage must therefore be assigned before this line.
        this.helpersHolder = localStorage.getHelpersHolder();
    }

    public static HelpersRepository from(Context context) {
        return Locator.from(context).locate(HelpersRepository.class);
    }

    private void notifyHelperLoaded(MailboxContext mailboxContext, int helperId, Helper helper) {
        List<HelperUpdateListener> listeners = mUpdateListeners.get(helperId);
        if (listeners != null) {
            for (HelperUpdateListener listener : listeners) {
                listener.onHelperLoaded(mailboxContext, helper);
            }
        }
    }

    private void notifyHelperUpdated(MailboxContext mailboxContext, int helperId, Helper helper) {
        List<HelperUpdateListener> listeners = mUpdateListeners.get(helperId);
        if (listeners != null) {
            for (HelperUpdateListener listener : listeners) {
                listener.onHelperUpdated(mailboxContext, helper);
            }
        }
    }

    @Override
    public void loadHelpers(MailboxContext appContext) {
        // Without the httpOnlyBeta feature nothing is loaded and no listener fires.
        if (appContext.hasFeatures(MailFeature.httpOnlyBeta)) {
            serverStorage.createLoadCommand(appContext)
                    .execute(executorSelector)
                    .observe(Schedulers.mainThread(), new LoadHelpersObserver(appContext));
        }
    }

    @Override
    public void addHelperUpdateListener(int id, HelperUpdateListener listener) {
        List<HelperUpdateListener> listeners = mUpdateListeners.get(id);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mUpdateListeners.put(id, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public Helper getHelper(MailboxContext appContext, int id) {
        // Returns null for a login not yet loaded that has no stored helper, and an empty default
        // helper once that login is loaded.
        return helpersHolder.getHelper(appContext.getProfile().getLogin(), id);
    }

    @Override
    public void updateHelperWithListener(MailboxContext appContext, HelperUpdateTransaction transaction, UpdateOperationListener listener) {
        if (appContext.hasFeatures(MailFeature.httpOnlyBeta)) {
            String login = appContext.getProfile().getLogin();

            // The in-memory update happens first, so getHelper returns the new value before any
            // server reply.
            Helper helper = helpersHolder.updateHelper(login, transaction);

            // Local-only transactions never reach the server, and their operation listener is
            // never called.
            if (!transaction.isLocalOnly()) {
                serverStorage.createUpdateCommand(appContext, transaction)
                        .execute(executorSelector)
                        .observe(Schedulers.immediate(), new UpdateHelpersObserver(login, listener));
            }

            // Listeners get the local result right away. The later server reply replaces the
            // stored helper through putHelper without a further onHelperUpdated.
            notifyHelperUpdated(appContext, transaction.getHelperId(), helper);
        }
    }

    @Override
    public void updateHelper(MailboxContext appContext, HelperUpdateTransaction transaction) {
        // A null listener is accepted because UpdateHelpersObserver checks for null before each
        // call.
        updateHelperWithListener(appContext, transaction, null);
    }

    private class LoadHelpersObserver extends SuccessObserver<Object> {

        private final MailboxContext appContext;

        private LoadHelpersObserver(MailboxContext appContext) {
            this.appContext = appContext;
        }

        private void handleLoaded(List<DTOHelper> helpers) {
            SparseArray<Helper> helpersArray = HelperSerializer.toHelperArray(helpers);
            // Replaces this login's array and marks the login loaded, then persists the whole
            // holder before listeners are told.
            helpersHolder.putLoadedHelpers(appContext.getProfile().getLogin(), helpersArray);
            localStorage.saveHelpers(helpersHolder);

            for (int i = 0; i < helpersArray.size(); i++) {
                int helperId = helpersArray.keyAt(i);
                // get(helperId) returns the same value as valueAt(i), since helperId was read from
                // the same index.
                notifyHelperLoaded(appContext, helperId, helpersArray.get(helperId));
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onDone(Object data) {
            // Results other than CommandStatus.OK are ignored here, and the holder stays as it
            // was.
            if (data instanceof CommandStatus.OK) {
                handleLoaded((List<DTOHelper>) ((CommandStatus.OK) data).getData());
            }
        }
    }

    private class UpdateHelpersObserver implements ObservableFuture.Observer<Object> {

        private final String login;
        private final UpdateOperationListener listener;

        private UpdateHelpersObserver(String login, UpdateOperationListener listener) {
            this.login = login;
            this.listener = listener;
        }

        private void notifyFailed() {
            if (listener != null) {
                listener.onUpdateFailed();
            }
        }

        @Override
        public void onCancelled() {
            notifyFailed();
        }

        @Override
        public void onDone(Object data) {
            // Cancellation, an error and any non-OK status all end in onUpdateFailed.
            if (data instanceof CommandStatus.OK) {
                handleUpdated((DTOHelper) ((CommandStatus.OK) data).getData());
            } else {
                notifyFailed();
            }
        }

        @Override
        public void onError(Exception ex) {
            notifyFailed();
        }

        private void handleUpdated(DTOHelper updatedHelper) {
            // The server's copy replaces the local helper under the DTO's id and is written back
            // to disk.
            helpersHolder.putHelper(login, updatedHelper.getId(), HelperSerializer.toHelper(updatedHelper));
            localStorage.saveHelpers(helpersHolder);

            if (listener != null) {
                listener.onUpdateSucceeded();
            }
        }
    }
}
