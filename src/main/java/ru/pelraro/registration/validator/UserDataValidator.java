package ru.pelraro.registration.validator;

import java.io.Serializable;

import ru.pelraro.utils.ResourceProvider;

/**
 * Checks one value the user entered and tells what is wrong with it. Validators travel in
 * fragment arguments, so they are serializable.
 */
public abstract class UserDataValidator<T> implements Serializable {

    public abstract Result getValidationResult(T value);

    /**
     * The outcome of a check: an error with its message, or none.
     */
    public abstract static class Result {

        public abstract boolean isError();

        public abstract String getErrorMessage(ResourceProvider resourceProvider);
    }

    /**
     * The value is fine.
     */
    public static class OkResult extends Result {

        @Override
        public boolean isError() {
            return false;
        }

        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            return "";
        }
    }

    /**
     * An error whose message is a string resource, formatted with the given arguments.
     */
    public static class ResStrResult extends Result {

        private final int resId;
        private final Object[] formatArgs;

        public ResStrResult(int resId, Object... formatArgs) {
            this.resId = resId;
            this.formatArgs = formatArgs;
        }

        public int getResId() {
            return resId;
        }

        @Override
        public boolean isError() {
            return true;
        }

        @Override
        public String getErrorMessage(ResourceProvider resourceProvider) {
            String message = resourceProvider.getString(resId);
            return formatArgs.length == 0 ? message : String.format(message, formatArgs);
        }
    }
}
