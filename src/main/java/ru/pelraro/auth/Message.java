/*
 * Carries one authentication event or request through the auth flow as an Id, an optional Bundle
 * and an optional extra object. A receiver calls dispatch with its Visitor, which routes the
 * message to the one visitor method matching the id. That method then reads the payload back
 * through getBundle and getExtra. Because of this, a handler only implements Visitor and never has
 * to test the id itself.
 */
package ru.pelraro.auth;

import android.os.Bundle;

public class Message {

	/**
	 * Each constant has exactly one case in dispatch. A new constant also needs a case there and a
	 * matching Visitor method, since an id without a case gets no visitor call at all.
	 */
	public enum Id {
		ON_AUTH_SUCCEEDED,
		ON_AUTH_STARTED,
		ON_AUTH_CANCELLED,
		ON_AUTH_ERROR,
		ON_AUTH_FAILED,
		ON_REGISTRATION_STARTED,
		ON_NEED_SEND_SERVER_SETTINGS,
		ON_NEED_SWITCH_TO_PASSWORD,
		ON_SEND_SERVER_SETTINGS_STARTED,
		ON_SEND_SERVER_SETTINGS_SUCCESS,
		ON_SEND_SERVER_SETTINGS_FAIL,
        ON_SMS_CODE_SEND_SUCCESS,
        ON_SMS_CODE_SEND_FAIL,
		START_SEND_SERVER_SETTINGS,
		START_SECOND_STEP,
        START_PICK_ACCOUNT,
        START_DOREGISTRATION,
        START_GOOGLE_AUTH,
        START_YAHOO_AUTH,
        START_YANDEX_AUTH,
        START_OUTLOOK_AUTH,
        START_LOGIN_SCREEN,
        START_LOGIN_SCREEN_FOR_BIND,
        START_CODE_AUTH,
        START_VK_CONNECT_AUTH,
        AUTHENTICATE,
        AUTHENTICATE_OAUTH,
        TOKEN_EXCHANGER_OPEN_FRAGMENT,
        TOKEN_EXCHANGER_LOGIN_RESULT,
        TOKEN_EXCHANGER_GO_TO_LOGIN,
        TOKEN_EXCHANGER_GO_TO_SIGNUP,
        TOKEN_EXCHANGER_START_LOADING,
        TOKEN_EXCHANGER_STOP_LOADING
	}

	/**
	 * Set only by the constructors and never reassigned. It must not be null, because switching on
	 * a null enum in dispatch throws NullPointerException.
	 */
	private Id id;
	/**
	 * Stays null when the one-argument constructor is used.
	 */
	private Bundle bundle;
	/**
	 * Typed as Object and null unless the three-argument constructor is used, so a receiver has to
	 * know from the id what type to expect.
	 */
	private Object extra;

	public Message(Id id) {
		this.id = id;
	}

	public Message(Id id, Bundle bundle) {
		this(id);
		this.bundle = bundle;
	}

	/**
	 * Chains through the shorter constructors, so id and bundle are already set when extra is
	 * assigned.
	 */
	public Message(Id id, Bundle bundle, Object extra) {
		this(id, bundle);
		this.extra = extra;
	}

	/**
	 * Calls exactly one visitor method and passes this message to it. Most methods share the
	 * constant's name in camel case, but START_DOREGISTRATION goes to startRegistration and
	 * START_LOGIN_SCREEN_FOR_BIND goes to onStartLoginScreenForBind.
	 */
	public void dispatch(Visitor visitor) {
		// There is no default branch, so an id with no case falls through silently and no visitor
		// method runs.
		switch (id) {
		case ON_AUTH_SUCCEEDED:
			visitor.onAuthSucceeded(this);
			break;
		case ON_AUTH_STARTED:
			visitor.onAuthStarted(this);
			break;
		case ON_AUTH_CANCELLED:
			visitor.onAuthCancelled(this);
			break;
		case ON_AUTH_ERROR:
			visitor.onAuthError(this);
			break;
		case ON_AUTH_FAILED:
			visitor.onAuthFailed(this);
			break;
		case ON_REGISTRATION_STARTED:
			visitor.onRegistrationStarted(this);
			break;
		case ON_NEED_SEND_SERVER_SETTINGS:
			visitor.onNeedSendServerSettings(this);
			break;
		case ON_NEED_SWITCH_TO_PASSWORD:
			visitor.onNeedSwitchToPassword(this);
			break;
		case ON_SEND_SERVER_SETTINGS_STARTED:
			visitor.onSendServerSettingsStarted(this);
			break;
		case ON_SEND_SERVER_SETTINGS_SUCCESS:
			visitor.onSendServerSettingsSuccess(this);
			break;
		case ON_SEND_SERVER_SETTINGS_FAIL:
			visitor.onSendServerSettingsFail(this);
			break;
        case ON_SMS_CODE_SEND_SUCCESS:
            visitor.onSmsCodeSendSuccess(this);
            break;
        case ON_SMS_CODE_SEND_FAIL:
            visitor.onSmsCodeSendFail(this);
            break;
		case START_SEND_SERVER_SETTINGS:
			visitor.startSendServerSettings(this);
			break;
		case START_SECOND_STEP:
			visitor.startSecondStep(this);
			break;
		case START_PICK_ACCOUNT:
            visitor.startPickAccount(this);
            break;
        case START_DOREGISTRATION:
            visitor.startRegistration(this);
            break;
        case START_GOOGLE_AUTH:
            visitor.startGoogleAuth(this);
            break;
        case START_VK_CONNECT_AUTH:
            visitor.startVkConnectAuth(this);
            break;
       	case START_YAHOO_AUTH:
            visitor.startYahooAuth(this);
            break;
       	case START_YANDEX_AUTH:
       	    visitor.startYandexAuth(this);
            break;
       	case START_OUTLOOK_AUTH:
       	    visitor.startOutlookAuth(this);
            break;
        case START_LOGIN_SCREEN:
            visitor.startLoginScreen(this);
            break;
        case START_LOGIN_SCREEN_FOR_BIND:
            visitor.onStartLoginScreenForBind(this);
            break;
        case AUTHENTICATE:
            visitor.authenticate(this);
            break;
        case AUTHENTICATE_OAUTH:
            visitor.authenticateOauth(this);
            break;
        case START_CODE_AUTH:
            visitor.startCodeAuth(this);
            break;
        case TOKEN_EXCHANGER_OPEN_FRAGMENT:
            visitor.onTokenExchangerOpenFragment(this);
            break;
        case TOKEN_EXCHANGER_LOGIN_RESULT:
            visitor.onTokenExchangerLoginResult(this);
            break;
        case TOKEN_EXCHANGER_GO_TO_LOGIN:
            visitor.onTokenExchangerGoToLogin(this);
            break;
        case TOKEN_EXCHANGER_GO_TO_SIGNUP:
            visitor.onTokenExchangerGoToSignup(this);
            break;
        case TOKEN_EXCHANGER_START_LOADING:
            visitor.onTokenExchangerStartLoading(this);
            break;
        case TOKEN_EXCHANGER_STOP_LOADING:
            visitor.onTokenExchangerStopLoading(this);
            break;
		}
	}

	/**
	 * Implementers must supply every method, one per Id constant, even for events they ignore.
	 * Each method receives the message being dispatched.
	 */
	public interface Visitor {
		public void onAuthSucceeded(Message msg);
		public void onAuthStarted(Message msg);
		public void onAuthCancelled(Message msg);
		public void onAuthError(Message msg);
		public void onAuthFailed(Message msg);
		public void onRegistrationStarted(Message msg);
		public void onNeedSendServerSettings(Message msg);
		public void onNeedSwitchToPassword(Message msg);
		public void onSendServerSettingsStarted(Message msg);
		public void onSendServerSettingsSuccess(Message msg);
		public void onSendServerSettingsFail(Message msg);
		public void onSmsCodeSendSuccess(Message msg);
		public void onSmsCodeSendFail(Message msg);
		public void startSendServerSettings(Message msg);
		public void startSecondStep(Message msg);
        public void startPickAccount(Message msg);
        public void startRegistration(Message msg);
        public void startGoogleAuth(Message msg);
        public void startVkConnectAuth(Message msg);
        public void startYahooAuth(Message msg);
        public void startYandexAuth(Message msg);
        public void startOutlookAuth(Message msg);
        public void startLoginScreen(Message msg);
        public void onStartLoginScreenForBind(Message msg);
        public void authenticate(Message msg);
        public void authenticateOauth(Message msg);
        public void startCodeAuth(Message msg);
        public void onTokenExchangerOpenFragment(Message message);
        public void onTokenExchangerLoginResult(Message message);
        public void onTokenExchangerGoToLogin(Message message);
        public void onTokenExchangerGoToSignup(Message message);
        public void onTokenExchangerStartLoading(Message message);
        public void onTokenExchangerStopLoading(Message message);
	}

	/**
	 * Returns null when the message was built without a bundle.
	 */
	public Bundle getBundle() {
		return bundle;
	}

	public Object getExtra() {
		return extra;
	}

}
