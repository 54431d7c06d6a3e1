/*
 * Gives screens and activities a Message.Visitor whose callbacks all default to doing nothing, so
 * a subclass such as LoginActivity's LoginVisitor overrides only the steps it acts on. A message
 * reaches it through Message.dispatch. The forwarding callbacks call plain hooks, so a subclass
 * can override either the interface callback or the hook. Overriding a forwarding callback without
 * calling super cuts its hook off.
 */
package ru.pelraro.auth;

/**
 * A message visitor that ignores every message; subclasses override the callbacks they handle.
 * A few messages are passed on under the names the screens use for them: AUTHENTICATE to
 * onAuthenticate, the SMS code answers to visitCodeSent and visitError, and the token exchanger's
 * loading state to startLoading and stopLoading.
 */
public class BaseMessageVisitor implements Message.Visitor {

    @Override
    public void onAuthSucceeded(Message msg) {
    }

    @Override
    public void onAuthStarted(Message msg) {
    }

    @Override
    public void onAuthCancelled(Message msg) {
    }

    @Override
    public void onAuthError(Message msg) {
    }

    @Override
    public void onAuthFailed(Message msg) {
    }

    @Override
    public void onRegistrationStarted(Message msg) {
    }

    @Override
    public void onNeedSendServerSettings(Message msg) {
    }

    @Override
    public void onNeedSwitchToPassword(Message msg) {
    }

    @Override
    public void onSendServerSettingsStarted(Message msg) {
    }

    @Override
    public void onSendServerSettingsSuccess(Message msg) {
    }

    @Override
    public void onSendServerSettingsFail(Message msg) {
    }

    @Override
    public void onSmsCodeSendSuccess(Message msg) {
        // Only path into visitCodeSent here; an override of onSmsCodeSendSuccess that skips super
        // leaves visitCodeSent silent.
        visitCodeSent(msg);
    }

    @Override
    public void onSmsCodeSendFail(Message msg) {
        // Same forwarding for the failed send, into visitError.
        visitError(msg);
    }

    @Override
    public void startSendServerSettings(Message msg) {
    }

    @Override
    public void startSecondStep(Message msg) {
    }

    @Override
    public void startPickAccount(Message msg) {
    }

    @Override
    public void startRegistration(Message msg) {
    }

    @Override
    public void startGoogleAuth(Message msg) {
    }

    @Override
    public void startVkConnectAuth(Message msg) {
    }

    @Override
    public void startYahooAuth(Message msg) {
    }

    @Override
    public void startYandexAuth(Message msg) {
    }

    @Override
    public void startOutlookAuth(Message msg) {
    }

    @Override
    public void startLoginScreen(Message msg) {
    }

    @Override
    public void onStartLoginScreenForBind(Message msg) {
    }

    @Override
    public void authenticate(Message msg) {
        // The only caller of onAuthenticate in this class, so a subclass that handles sign-in
        // there relies on authenticate keeping this call.
        onAuthenticate(msg);
    }

    @Override
    public void authenticateOauth(Message msg) {
    }

    @Override
    public void startCodeAuth(Message msg) {
    }

    @Override
    public void onTokenExchangerOpenFragment(Message message) {
    }

    @Override
    public void onTokenExchangerLoginResult(Message message) {
    }

    @Override
    public void onTokenExchangerGoToLogin(Message message) {
    }

    @Override
    public void onTokenExchangerGoToSignup(Message message) {
    }

    @Override
    public void onTokenExchangerStartLoading(Message message) {
        // Loading start and stop are split into two hooks so a screen can show and hide its
        // progress without looking at the message.
        startLoading(message);
    }

    @Override
    public void onTokenExchangerStopLoading(Message message) {
        stopLoading(message);
    }

    /**
     * Plain hook, not part of Message.Visitor; it is reached through authenticate.
     */
    public void onAuthenticate(Message message) {
    }

    /**
     * Plain hook that no callback in this class forwards to; it runs only when a subclass or
     * caller invokes it.
     */
    public void onDestroyVkConnect(Message message) {
    }

    /**
     * A message carrying an account name ("authAccount") for the login field.
     */
    public void onAuthAccountMessage(Message message) {
    }

    /**
     * Receives the message of a successful SMS code send from onSmsCodeSendSuccess.
     */
    public void visitCodeSent(Message message) {
    }

    /**
     * Receives the failed SMS code send from onSmsCodeSendFail.
     */
    public void visitError(Message message) {
    }

    public void startLoading(Message message) {
    }

    /**
     * Paired with startLoading through onTokenExchangerStopLoading.
     */
    public void stopLoading(Message message) {
    }
}
