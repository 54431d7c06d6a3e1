/*
 * Handles authentication denials by starting account-manager flows: an add-account flow when no
 * profile is known, or an update-credentials flow for the denied profile. Each flow's callback is
 * kept in a field while the request is outstanding, which blocks a second request of the same
 * kind. When the result arrives, the callback clears its field and then retries access if an
 * account name came back, or cancels access on failure or error. Cancelling also finishes the host
 * activity. The Host supplies the account manager, the activity, the lock and account state, and
 * the logout observers.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.Collection;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.logic.sync.AccountManagerCallbackHandler;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AuthAccessProcessor")
public class AuthAccessProcessor extends AccessProcessor<AuthAccessProcessor.Host> {

    private static final long serialVersionUID = -3440242053900288598L;

    private static final Log log = Log.getLog(AuthAccessProcessor.class);

    /**
     * Non-null only while an update-credentials request is outstanding; cleared by
     * UpdateCredentialsCallback. Being transient, it is null after deserialization, so a restored
     * processor can start a new request.
     */
    private transient AccountManagerCallback<Bundle> updateCredentialsCallback;
    /**
     * Non-null only while an add-account request is outstanding; cleared by
     * BundleAccountManagerCallback.
     */
    private transient AccountManagerCallback<Bundle> bundleCallback;

    private void addBundleAccount() {
        // A repeated denial with no profile, arriving while a request is outstanding, starts no
        // second add-account screen.
        if (bundleCallback == null) {
            bundleCallback = new BundleAccountManagerCallback();
            // The main-looper Handler makes the callback's results run on the UI thread, where the
            // activity can be finished.
            getHost().getAccountManager().addAccount(
                    "com.my.mail",
                    "ru.pelraro",
                    null, null, getHost().getActivity(), bundleCallback, new Handler(Looper.getMainLooper()));
        }
    }

    private void notifyLogoutObservers(String login) {
        FragmentActivity activity = getHost().getActivity();
        // Each observer receives the login that is being replaced and the current activity as its
        // context.
        for (LogoutObserver observer : getHost().getLogoutObservers()) {
            observer.onLogout(login, activity);
        }
    }

    private void sendCredentialsAnalytics(MailboxProfile profile) {
        // The domain sent to analytics is worked out from the profile together with every login
        // name the data manager knows.
        Set<String> logins = CommonDataManager.getInstance(getHost().getActivity()).getLoginNames();
        UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(logins);
        String domain = evaluator.evaluate(profile);
        MailAppDependencies.analytics(getHost().getActivity()).updateCredentialsAnalytics(domain);
    }

    private void showUpdateCredentials(MailboxProfile profile) {
        log.d("update credentials about to appear");
        // Everything below runs once per outstanding request. It reports analytics, tells the
        // logout observers, resets the stored account, builds the options and only then asks for
        // new credentials.
        if (updateCredentialsCallback == null) {
            sendCredentialsAnalytics(profile);
            notifyLogoutObservers(profile.getLogin());
            updateCredentialsCallback = new UpdateCredentialsCallback();
            Account account = new Account(profile.getLogin(), "com.my.mail");
            AccountManagerWrapper accountManager = getHost().getAccountManager();
            accountManager.resetAccount(account);

            Bundle options = new Bundle();
            options.putString("mailru_accountType", profile.getType().toString());
            // The configured existing-account pattern is written into the options bundle through
            // Authenticator's setter. The authenticator then receives it along with the account
            // type.
            Pattern suppressOAuth = ConfigurationRepository.from(getHost().getActivity()).getConfiguration()
                    .getExistingAccountPattern();
            new Authenticator.OAuthSuppressSetterGetter(options).setPattern(suppressOAuth);
            accountManager.updateCredentials(account, "ru.pelraro", options,
                    getHost().getActivity(), updateCredentialsCallback, null);
        }
    }

    @Override
    protected boolean cancelAccess() {
        // The host can be null after detachment, so the activity is finished only while a host is
        // attached. The superclass result is returned either way.
        boolean handled = super.cancelAccess();
        if (getHost() != null) {
            getHost().getActivity().finish();
        }
        return handled;
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // Problem resolution also requires that an account exists and that the host is not locked.
        return super.isStateGoodEnoughForProblemResolve() && getHost().hasAccount() && !getHost().isLocked();
    }

    public void onAuthAccessDenied(AccessCallBack callback, @Nullable MailboxProfile profile) {
        // The callback is registered first, so a later retryAccess or cancelAccess reaches it even
        // when no new flow starts here.
        addAccessCallback(callback);
        Host host = getHost();

        // A null profile starts the add-account flow. A known profile starts an update only when
        // the host is unlocked and nothing is pending; otherwise the callback just waits in the
        // queue.
        if (profile == null) {
            addBundleAccount();
        } else {
            if (!host.isLocked() && !hasPendingActions()) {
                showUpdateCredentials(profile);
            }
        }
    }

    public interface Host {
        boolean isLocked();

        boolean hasAccount();

        AccountManagerWrapper getAccountManager();

        @NonNull
        FragmentActivity getActivity();

        Collection<LogoutObserver> getLogoutObservers();
    }

    public interface LogoutObserver {
        void onLogout(String login, Context destroyedContext);
    }

    private abstract class AuthCallback implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> future) {
            // All three outcomes keep the same order. The subclass first clears its in-flight
            // field, so a later denial can start a new request, and only then is access retried or
            // cancelled.
            new AccountManagerCallbackHandler(future) {
                @Override
                public void onFailure() {
                    onCallbackFinished();
                    cancelAccess();
                }

                @Override
                public void onError() {
                    onCallbackFinished();
                    cancelAccess();
                }

                @Override
                public void onAccountReceived(String name) {
                    onCallbackFinished();
                    retryAccess();
                }
            };
        }

        /**
         * Each subclass clears the field that holds itself.
         */
        abstract void onCallbackFinished();
    }

    private class UpdateCredentialsCallback extends AuthCallback {
        @Override
        void onCallbackFinished() {
            updateCredentialsCallback = null;
        }
    }

    private class BundleAccountManagerCallback extends AuthCallback {
        @Override
        void onCallbackFinished() {
            bundleCallback = null;
        }
    }
}
