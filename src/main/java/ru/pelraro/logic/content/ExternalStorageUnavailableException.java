package ru.pelraro.logic.content;

/**
 * The shared storage that attachments are kept on is not mounted or not writable now.
 */
public class ExternalStorageUnavailableException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExternalStorageUnavailableException(String message) {
        super(message);
    }
}
