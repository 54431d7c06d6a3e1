package ru.pelraro.libverify.platform.core;

/**
 * What the SMS retriever delivered: its status code (0 success, 15 timeout) and the SMS text.
 */
public class SmsRetrieverResult {
    private final int statusCode;
    private final String message;

    public SmsRetrieverResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
