package ru.pelraro.logic.shrink;

/**
 * The outcome of a transfer: Ok, or Failed with the error that stopped it.
 */
public abstract class TransferResult {

    public static boolean isOk(TransferResult result) {
        return result instanceof Ok;
    }

    public static class Ok extends TransferResult {
        @Override
        public String toString() {
            return "Ok";
        }
    }

    public static class Failed extends TransferResult {
        private final Exception error;

        public Failed(Exception error) {
            this.error = error;
        }

        @Override
        public String toString() {
            return "Failed(" + error + ")";
        }
    }
}
