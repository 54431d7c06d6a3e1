package ru.pelraro.serverapi;

/**
 * Authorization of a command's run. A run that can't be authorized ends with {@link AuthError}.
 */
public interface AuthInterceptor {

    class AuthError extends Exception {

        public AuthError() {
        }

        public AuthError(String message) {
            super(message);
        }

        public AuthError(Throwable cause) {
            super(cause);
        }
    }
}
