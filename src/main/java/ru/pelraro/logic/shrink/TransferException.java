package ru.pelraro.logic.shrink;

/**
 * A transfer step failed on the table of the given entity class.
 */
public class TransferException extends Exception {

    public TransferException(Class<?> entityClass, Throwable cause) {
        super("Transfer of " + entityClass.getSimpleName() + " failed", cause);
    }
}
