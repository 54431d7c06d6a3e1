/*
 * Asks, through PushAuthInfoRequest, which sign-in methods a login supports, and reports the
 * answer to a listener. Both public methods send the same request on the shared executor selector
 * and deliver the result on the callback scheduler. Each holds its listener through a weak
 * reference. One observer reports only that code sign-in is available; the other maps the result
 * to a single next step of the sign-in flow.
 */
package ru.pelraro.auth;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.request.OAuthProvider;
import ru.pelraro.auth.request.PushAuthInfoRequest;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.ui.AuthResponseObserver;

public class CodeAuthDelegate {

    private final Context context;

    public CodeAuthDelegate(Context context) {
        // Only the application context is kept, so pending requests do not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public void checkCodeAuthAvailability(String login, CodeAuthAvailabilityListener listener) {
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login))
                .execute(ExecutorSelectors.getSelector()).observe(Schedulers.callbackScheduler(),
                new AuthCodeObserver(new WeakReference<>(listener)));
    }

    public void checkSecondStepAvailability(String login, SecondStepAvailabilityListener listener) {
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login))
                .execute(ExecutorSelectors.getSelector()).observe(Schedulers.callbackScheduler(),
                new SecStepObserver(login, new WeakReference<>(listener)));
    }

    /**
     * Errors and cancellation produce no callback, so the listener hears only a positive answer.
     */
    private static class AuthCodeObserver extends AuthResponseObserver<CodeAuthAvailabilityListener, CommandStatus<?>> {

        AuthCodeObserver(WeakReference<CodeAuthAvailabilityListener> listener) {
            super(listener);
        }

        @Override
        protected void handleErrorResponse(CodeAuthAvailabilityListener listener, CommandStatus<?> response) {
        }

        @Override
        protected void handleCancelled(CodeAuthAvailabilityListener listener) {
        }

        @Override
        protected void handleOkResult(CodeAuthAvailabilityListener listener, CommandStatus.OK response) {
            PushAuthInfoRequest.Result result = (PushAuthInfoRequest.Result) response.getData();
            // Both flags must be set; otherwise nothing is reported.
            if (result.isAvailable() && result.isEnabled()) {
                listener.onCodeAuthAvailable();
            }
        }
    }

    private static class SecStepObserver extends AuthResponseObserver<SecondStepAvailabilityListener, CommandStatus<?>> {

        private final String login;

        SecStepObserver(String login, WeakReference<SecondStepAvailabilityListener> listener) {
            super(listener);
            this.login = login;
        }

        @Override
        protected void handleErrorResponse(SecondStepAvailabilityListener listener, CommandStatus<?> response) {
            // Every error response, whatever its status, is reported as a plain onError.
            listener.onError();
        }

        @Override
        protected void handleCancelled(SecondStepAvailabilityListener listener) {
        }

        /**
         * The branches are tried in order, and exactly one listener method fires. Any provider
         * other than MAILRU goes to onAuthTypeAvailable with that provider's type. For MAILRU, an
         * unregistered domain login gets onDomainFirstStep even when its auth type is SMS.
         * Otherwise SMS or PUSH wins over the availability flags, then available-and-enabled, then
         * a domain login falls back to onDomainAuthRequired. Example: a registered non-domain
         * login whose auth type is neither SMS nor PUSH, with availability off, ends at
         * onNoAuthAvailable.
         */
        @Override
        protected void handleOkResult(SecondStepAvailabilityListener listener, CommandStatus.OK response) {
            PushAuthInfoRequest.Result result = (PushAuthInfoRequest.Result) response.getData();
            if (result.getProvider() != OAuthProvider.MAILRU) {
                listener.onAuthTypeAvailable(result.getProvider().getType());
            } else {
                boolean isDomainEmail = DomainUtils.isDomainEmail(login);
                if (!result.isRegistered() && isDomainEmail) {
                    listener.onDomainFirstStep();
                } else if (result.getAuthType() == AuthType.SMS || result.getAuthType() == AuthType.PUSH) {
                    listener.onSmsOrPushAvailable();
                } else if (result.isAvailable() && result.isEnabled()) {
                    listener.onCodeAndPushAvailable();
                } else if (isDomainEmail) {
                    listener.onDomainAuthRequired();
                } else {
                    listener.onNoAuthAvailable();
                }
            }
        }
    }

    public interface CodeAuthAvailabilityListener {
        void onCodeAuthAvailable();
    }

    public interface SecondStepAvailabilityListener {

        void onDomainFirstStep();

        void onSmsOrPushAvailable();

        void onCodeAndPushAvailable();

        void onDomainAuthRequired();

        void onNoAuthAvailable();

        void onAuthTypeAvailable(Authenticator.Type authType);

        void onError();
    }
}
