/*
 * Chain of login progress steps, each holding a wait in seconds, a string resource to show and the
 * step that follows; constants are declared last-to-first so each can name an already defined
 * successor, starting from CONNECTING.
 */
package ru.pelraro.auth.request;

import javax.annotation.Nullable;

import ru.pelraro.Authenticator.R;

public enum ProgressStep {
    /**
     * Null successor marks the end of the chain.
     */
    CHECK_YOUR_INTERNET(40, R.string.z, null),
    SOMETHING_GO_WRONG(10, R.string.C2, CHECK_YOUR_INTERNET),
    STILL_WAITING_SERVER(5, R.string.F2, SOMETHING_GO_WRONG),
    WAITING_SERVER(5, R.string.W2, STILL_WAITING_SERVER),
    STILL_CHECKING(2, R.string.E2, WAITING_SERVER),
    CHECK_CREDENTIALS(2, R.string.A, STILL_CHECKING),
    CONNECTING(1, R.string.D, CHECK_CREDENTIALS);

    private int mTimeout;
    private int mStrRes;
    private ProgressStep mNextStep;

    ProgressStep(int timeout, int strRes, ProgressStep nextStep) {
        mTimeout = timeout;
        mStrRes = strRes;
        mNextStep = nextStep;
    }

    @Nullable
    public ProgressStep getNextStep() {
        return mNextStep;
    }

    public int getStrRes() {
        return mStrRes;
    }

    public int getTimeout() {
        return mTimeout;
    }
}
