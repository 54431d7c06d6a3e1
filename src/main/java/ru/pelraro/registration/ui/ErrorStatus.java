/*
 * Maps each kind of registration error to the string resource shown for it; callers read the id
 * through getErrorMsg and resolve it against resources.
 */
package ru.pelraro.registration.ui;

import androidx.annotation.StringRes;

import ru.pelraro.Authenticator.R;

/**
 * What the registration server refused, with the message shown for it.
 */
public enum ErrorStatus {
    /**
     * ErrorValue is Serializable and holds one of these, and Java serializes enum constants by
     * name, so renaming a constant breaks restoring saved values.
     */
    SERVERERROR(R.string.registration_error_server),
    SERVER_UNAVAILABLE(R.string.registration_error_server_unavailable),
    REQUIRED(R.string.registration_error_required),
    /**
     * Shown as "message, field, end message" with {@link #INVALID_END}.
     */
    INVALID(R.string.registration_error_invalid),
    INVALID_END(R.string.registration_error_invalid_end),
    ACCESS_DENIED(R.string.registration_error_access_denied),
    METHOD_UNAVAILABLE(R.string.registration_error_method_unavailable),
    LIMIT_EXCEED_MIN(R.string.registration_error_limit_exceed_min),
    LIMIT_EXCEED(R.string.registration_error_limit_exceed),
    REACHED_ACCOUNTS(R.string.registration_error_reached_accounts),
    WEAK(R.string.registration_error_weak);

    /**
     * A resource id rather than text, so the enum needs no Context; the text is looked up where it
     * is shown.
     */
    @StringRes
    private final int errorMsg;

    ErrorStatus(@StringRes int errorMsg) {
        this.errorMsg = errorMsg;
    }

    @StringRes
    public int getErrorMsg() {
        return errorMsg;
    }
}
