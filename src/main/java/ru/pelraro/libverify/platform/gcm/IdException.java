/*
 * Checked exception that only wraps an underlying cause, as thrown by IdProviderService.deleteId.
 */
package ru.pelraro.libverify.platform.gcm;

public class IdException extends Exception {
    public IdException(Throwable throwable) {
        super(throwable);
    }
}
