package ru.pelraro.mailapp.service.oauth;

/**
 * Outcome of a request to the OAuth account info service, carried as an int in its result bundle.
 */
public enum OperationStatus {
    RESULT_OK(0),
    NO_ACCOUNTS(1),
    ACCESS_DENIED(2),
    REMOTE_ERROR(3);

    private final int mCode;

    OperationStatus(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * A code that no status has reads as REMOTE_ERROR.
     */
    public static OperationStatus from(int code) {
        for (OperationStatus status : values()) {
            if (status.mCode == code) {
                return status;
            }
        }
        return REMOTE_ERROR;
    }
}
