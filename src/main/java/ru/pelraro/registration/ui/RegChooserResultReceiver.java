package ru.pelraro.registration.ui;

import java.util.List;

/**
 * The sign-up activity that takes a confirmation step's errors back to the step where the account
 * data is chosen, so they are fixed there.
 */
public interface RegChooserResultReceiver {

    /**
     * @param action the confirmation step that failed (its action name)
     */
    void onChooseQuestionError(List<ErrorValue> errors, AccountData data, String action);
}
