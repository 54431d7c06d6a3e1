package ru.pelraro.registration.ui;

import androidx.annotation.NonNull;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.ResourceProvider;

/**
 * Runs a validator on a field's value and hands the error message of a failed check to the
 * listener (the registration form, which collects the messages).
 */
public class ValueChecker<T> {

    public interface CheckResultListener<M> {
        void onValueValidationError(M message);
    }

    private final UserDataValidator<T> mValidator;
    private final CheckResultListener<String> mListener;

    public ValueChecker(@NonNull UserDataValidator<T> validator, @NonNull CheckResultListener<String> listener) {
        mValidator = validator;
        mListener = listener;
    }

    public boolean check(T value, @NonNull ResourceProvider resourceProvider) {
        UserDataValidator.Result result = mValidator.getValidationResult(value);
        if (result.isError()) {
            mListener.onValueValidationError(result.getErrorMessage(resourceProvider));
            return false;
        }
        return true;
    }
}
