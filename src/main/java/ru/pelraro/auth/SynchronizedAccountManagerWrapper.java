/*
 * Runs account-manager operations as tasks on a cached thread pool and returns futures over those
 * tasks, guarding them with one read-write lock. Credential, token and add calls hold the read
 * lock while they wait for the platform result, and removal holds the write lock, so a removal
 * waits for in-flight calls to finish and blocks new ones while it runs. Each removal is also
 * queued in pendingRemovals until it finishes. An add first waits on that queue, up to six seconds
 * per removal, and then deletes stale accounts of its type under deleteLock before it takes its
 * read lock. Caller callbacks and handlers are passed through unchanged to the platform calls.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Обёртка над менеджером аккаунтов: операции выполняются в отдельных потоках,
 * удаление аккаунта берёт блокировку на запись, остальные операции - на чтение.
 */
@LogConfig(logLevel = Level.D, logTag = "SynchronizedAccountManagerWrapper")
public class SynchronizedAccountManagerWrapper extends CachingAccountManagerWrapper {

    private static final Log log = Log.getLog(SynchronizedAccountManagerWrapper.class);

    /**
     * A cached pool gives each submitted task an idle thread or a new one, so a task blocked
     * waiting on the platform never holds up later submissions; NameThreadFactory names the
     * threads.
     */
    private Executor executor = Executors.newCachedThreadPool(new NameThreadFactory());
    /**
     * Monitor shared by every add on this wrapper, so two adds never scan and delete stale
     * accounts at the same time.
     */
    private final Object deleteLock = new Object();

    /**
     * Removals not yet waited on or finished; removeAccount offers them, and RemoveFuture.done or
     * an add's poll drops them. The queue is concurrent because pool threads poll it while callers
     * offer.
     */
    private Queue<FutureTask<?>> pendingRemovals = new ConcurrentLinkedQueue<>();
    /**
     * The write lock is granted only when no read lock is held, so a removal cannot overlap a
     * running credential, token or add call.
     */
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    public SynchronizedAccountManagerWrapper(Context context) {
        super(context);
    }

    /**
     * Wraps the task before handing it to the executor, so the caller gets a future whose
     * getResult blocks on this task and maps its failures to account-manager exceptions.
     */
    @NonNull
    private <B> AccountManagerFuture<B> submitTask(FutureTask<B> task1) {
        BundleAccountManagerFuture<B> future = new BundleAccountManagerFuture<B>(task1);
        executor.execute(task1);
        return future;
    }

    /**
     * Adapts a Callable to a plain FutureTask; removeAccount calls submitTask directly because it
     * needs its own FutureTask subclass.
     */
    @NonNull
    private <B> AccountManagerFuture<B> submit(Callable<B> callable) {
        FutureTask<B> task = new FutureTask<>(callable);
        return submitTask(task);
    }

    /**
     * Passes the account to the inherited runWithAccountFallback, whose callback receives an
     * account and calls updateCredentials on the platform manager with it, all under the read
     * lock.
     */
    @Override
    public AccountManagerFuture<Bundle> getAuthToken(final Account account, final String authTokenType, final Bundle options,
                                                      final Activity activity, final AccountManagerCallback<Bundle> callback, final Handler handler) {

        // A timeout of 0 makes LockingCall.call wait on getResult() with no time limit.
        final LockingCall callable = new LockingCall<Bundle>(0, rwLock.readLock()) {
            private AccountManagerFuture updateCredentialsFor(String authTokenType, final Bundle options, final Activity activity, final AccountManagerCallback<Bundle> callback, final Handler handler, Account accountResolved) {
                return accountManager().updateCredentials(accountResolved, authTokenType, options, activity, callback, handler);
            }

            @NonNull
            @Override
            AccountManagerFuture<Bundle> start() {
                return runWithAccountFallback(account, new WithAccount<AccountManagerFuture<Bundle>>() {

                    public AccountManagerFuture<Bundle> withAccount(final Account accountResolved) {
                        return updateCredentialsFor(authTokenType, options, activity, callback, handler, accountResolved);
                    }
                });
            }
        };
        return submit(callable);
    }

    /**
     * Logs the request and submits an AddLockingCall, which settles pending removals and stale
     * accounts before the platform add starts.
     */
    @Override
    public AccountManagerFuture<Bundle> addAccount(final String accountType, final String authTokenType, final String[] features, final Bundle options, final Activity activity, final AccountManagerCallback<Bundle> callback, final Handler handler) {
        log.i("Adding account type:" + accountType + ", authTokenType:" + authTokenType);

        return submit(new AddLockingCall(accountType, authTokenType, features, options, activity, callback, handler));
    }

    /**
     * Same flow as getAuthToken, but the runWithAccountFallback callback calls the platform
     * getAuthToken with notifyAuthFailure.
     */
    @Override
    public AccountManagerFuture<Bundle> getAuthTokenNotifying(final Account account, final String authTokenType, final Bundle options, final boolean notifyAuthFailure, final AccountManagerCallback<Bundle> callback, final Handler handler) {
        final LockingCall callable = new LockingCall<Bundle>(0, rwLock.readLock()) {
            private AccountManagerFuture getAuthTokenFor(String authTokenType, final Bundle options, final boolean notifyAuthFailure, final AccountManagerCallback<Bundle> callback, final Handler handler, Account accountResolved) {
                return accountManager().getAuthToken(accountResolved, authTokenType, options, notifyAuthFailure, callback, handler);
            }

            @NonNull
            @Override
            AccountManagerFuture<Bundle> start() {
                return runWithAccountFallback(account, new WithAccount<AccountManagerFuture<Bundle>>() {

                    public AccountManagerFuture<Bundle> withAccount(final Account accountResolved) {
                        return getAuthTokenFor(authTokenType, options, notifyAuthFailure, callback, handler, accountResolved);
                    }
                });
            }
        };

        return submit(callable);
    }

    /**
     * Calls the inherited clearCache, then wraps a RemoveLockingCall in a RemoveFuture; the call
     * marks the account, takes the write lock and waits up to 5000 ms for the platform removal.
     */
    @Override
    @Deprecated
    public AccountManagerFuture<Boolean> removeAccount(final Account account, final AccountManagerCallback<Boolean> callback, final Handler handler) {
        log.i("Removing account " + account);
        clearCache();
        RemoveFuture<Boolean> task = new RemoveFuture<>(
                new RemoveLockingCall<Boolean>(account) {
                    @NonNull
                    @Override
                    @SuppressWarnings("deprecation")
                    AccountManagerFuture<Boolean> createFuture() {
                        return accountManager().removeAccount(account, callback, handler);
                    }
                });
        // Offered before execution so a later add sees this removal even if it has not started
        // yet. If it were executed first, done() could run before the offer and leave a finished
        // task in the queue.
        pendingRemovals.offer(task);
        return submitTask(task);
    }

    private static class NameThreadFactory implements ThreadFactory {
        private int threadCount;

        /**
         * Synchronized so two threads created at once never get the same number; threads are named
         * with the suffixes #0, #1, #2 in order of creation.
         */
        @Override
        public synchronized Thread newThread(@NonNull final Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName("AccountManagerWrapper thread#" + threadCount++);
            return thread;
        }
    }

    /**
     * Removal call whose subclass supplies the platform removal in createFuture.
     */
    abstract class RemoveLockingCall<B> extends LockingCall<B> {

        private final Account account;

        public RemoveLockingCall(Account account) {
            // Write lock plus a 5000 ms wait, so getResult is called with (5000, MILLISECONDS).
            super(5000, rwLock.writeLock());
            this.account = account;
        }

        /**
         * Sets the same mark_to_remove user data that removeAccountSilently sets.
         */
        private void markForRemoval(Account accountResolved) {
            accountManager().setUserData(accountResolved, "mark_to_remove", "remove_it");
        }

        @NonNull
        @Override
        AccountManagerFuture<B> start() {
            log.v("start remove");
            // The mark is stored before createFuture, so it is already on the account when the
            // platform removal begins.
            acceptWithAccountFallback(account, new WithAccount<Void>() {
                @Override
                public Void withAccount(final Account accountResolved) {
                    markForRemoval(accountResolved);
                    return null;
                }
            });
            return createFuture();
        }

        /**
         * Runs after LockingCall has cancelled the platform future, and hands
         * Authenticator.cancelRemoval the account as the caller gave it, not the one passed to the
         * callback.
         */
        @Override
        void onCancelled() {
            super.onCancelled();
            Authenticator.cancelRemoval(accountManager(), account);
        }

        @NonNull
        abstract AccountManagerFuture<B> createFuture();
    }

    /**
     * Add call under the read lock with no time limit; its call() first handles removals and stale
     * accounts without holding any lock.
     */
    private class AddLockingCall extends LockingCall<Bundle> {
        private final String accountType;
        private final String authTokenType;
        private final String[] features;
        private final Bundle options;
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;

        public AddLockingCall(String accountType, String authTokenType, String[] features, Bundle options, Activity activity,
                              AccountManagerCallback<Bundle> callback, Handler handler) {
            super(0, rwLock.readLock());
            this.accountType = accountType;
            this.authTokenType = authTokenType;
            this.features = features;
            this.options = options;
            this.activity = activity;
            this.callback = callback;
            this.handler = handler;
        }

        /**
         * Marks the account, then removes it with no callback and waits up to 6 seconds. An
         * OperationCanceledException also cancels the platform future. I/O and authenticator
         * errors are only printed, so the add goes on in every case.
         */
        private void removeAccountSilently(final Account account) {
            accountManager().setUserData(account, "mark_to_remove", "remove_it");
            @SuppressWarnings("deprecation")
            AccountManagerFuture<Boolean> future = accountManager().removeAccount(account, null, handler);
            try {
                future.getResult(6L, TimeUnit.SECONDS);
            } catch (OperationCanceledException e) {
                e.printStackTrace();
                future.cancel(true);
            } catch (IOException | AuthenticatorException e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        AccountManagerFuture<Bundle> start() {
            return accountManager().addAccount(accountType, authTokenType, features, options, activity, callback, handler);
        }

        /**
         * Order matters: if the read lock were already held here, a pending removal that needs the
         * write lock could not run until this add released it, so waiting for that removal would
         * only time out.
         */
        @Override
        public Bundle call() throws Exception {
            log.v("wait delete");
            deleteOldAccounts(accountType);
            log.v("start add");

            return super.call();
        }

        /**
         * Polls each queued removal and waits up to 6 seconds for it; an interrupt, failure or
         * timeout is printed, the task is cancelled and the loop moves on. Polling removes the
         * task, so only one add waits on each removal.
         */
        private void waitForPendingRemovals() {
            FutureTask<?> task;
            while ((task = pendingRemovals.poll()) != null) {
                try {
                    log.v("wait delete 1");
                    task.get(6L, TimeUnit.SECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    e.printStackTrace();
                    task.cancel(true);
                }
            }
        }

        /**
         * Under deleteLock, lists this package's accounts of the type and removes each one that
         * Authenticator.shouldRemoveAccount accepts; an empty list removes nothing.
         */
        protected void deleteOldAccounts(final String accountType) {
            waitForPendingRemovals();
            synchronized (deleteLock) {
                log.v("delete old shit");
                Account[] accounts = accountManager().getAccountsByTypeForPackage(accountType, context.getPackageName());
                for (final Account account : accounts) {
                    if (Authenticator.shouldRemoveAccount(SynchronizedAccountManagerWrapper.this, account)) {
                        removeAccountSilently(account);
                    }
                }
            }
        }
    }

    /**
     * Adapts a FutureTask to AccountManagerFuture; cancel, isCancelled and isDone forward to the
     * task.
     */
    private static class BundleAccountManagerFuture<B> implements AccountManagerFuture<B> {
        private final FutureTask<B> task;

        public BundleAccountManagerFuture(FutureTask<B> task) {
            this.task = task;
        }

        @Override
        public boolean cancel(final boolean mayInterruptIfRunning) {
            return task.cancel(mayInterruptIfRunning);
        }

        /**
         * A cancelled task becomes OperationCanceledException, an exception thrown by the task
         * becomes AuthenticatorException carrying the original cause, and an interrupt becomes
         * AuthenticatorException; IOException is declared but never thrown here.
         */
        @Override
        public B getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            try {
                return task.get();
            } catch (CancellationException e) {
                throw new OperationCanceledException(e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                throw new AuthenticatorException(e.getCause());
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new AuthenticatorException(e);
            }
        }

        /**
         * Same mapping as getResult(), but a timeout also becomes OperationCanceledException, and
         * the task itself keeps running.
         */
        @Override
        public B getResult(final long timeout, final TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            try {
                return task.get(timeout, unit);
            } catch (CancellationException e) {
                throw new OperationCanceledException(e);
            } catch (ExecutionException e) {
                e.printStackTrace();
                throw new AuthenticatorException(e.getCause());
            } catch (InterruptedException e) {
                e.printStackTrace();
                throw new AuthenticatorException(e);
            } catch (TimeoutException e) {
                e.printStackTrace();
                throw new OperationCanceledException(e);
            }
        }

        @Override
        public boolean isCancelled() {
            return task.isCancelled();
        }

        @Override
        public boolean isDone() {
            return task.isDone();
        }
    }

    /**
     * FutureTask that drops itself from pendingRemovals once it finishes, fails or is cancelled,
     * since done() runs in each of these cases.
     */
    private class RemoveFuture<B> extends FutureTask<B> {
        public RemoveFuture(Callable<B> callable) {
            super(callable);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void done() {
            super.done();
            pendingRemovals.remove(this);
        }
    }

    /**
     * Callable base: take the lock, start a platform request, wait for its result with the
     * configured timeout, and release the lock.
     */
    abstract static class LockingCall<B> implements Callable<B> {
        private final int timeoutMillis;

        @NonNull
        private final Lock lock;

        /**
         * A timeout of 0 means no limit; any other value is in milliseconds, e.g. 5000 waits five
         * seconds.
         */
        protected LockingCall(int timeout, @NonNull Lock lock) {
            timeoutMillis = timeout;
            this.lock = lock;
        }

        @NonNull
        abstract AccountManagerFuture<B> start();

        /**
         * Hook that runs after a cancelled platform future has been cancelled; RemoveLockingCall
         * overrides it.
         */
        void onCancelled() {
            // empty default implementation
        }

        @Override
        public B call() throws Exception {
            AccountManagerFuture<B> future = null;
            B result = null;
            try {
                lock.lock();
                future = start();
                // 0 picks the unbounded getResult(); e.g. RemoveLockingCall's 5000 leads to
                // getResult(5000, MILLISECONDS).
                if (timeoutMillis == 0) {
                    result = future.getResult();
                } else {
                    result = future.getResult(timeoutMillis, TimeUnit.MILLISECONDS);
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
                // Cancels the started request and runs onCancelled. Rethrowing makes the
                // FutureTask fail, so the caller's getResult sees an AuthenticatorException whose
                // cause is this exception.
                if (future != null) {
                    future.cancel(true);
                }
                onCancelled();
                throw e;
            } catch (IOException | AuthenticatorException e) {
                e.printStackTrace();
                throw e;
            } finally {
                // Releases the lock both on success and on every exception, so a failed or
                // cancelled request does not leave the read or write lock held.
                lock.unlock();
            }
            return result;
        }

    }
}
