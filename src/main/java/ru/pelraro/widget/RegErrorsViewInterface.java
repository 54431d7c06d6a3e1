package ru.pelraro.widget;

import java.util.List;

/**
 * The list of error messages a registration screen shows above its form.
 */
public interface RegErrorsViewInterface {

    /**
     * Adds a message once; a message already listed is not repeated.
     */
    void addError(String error);

    void clearErrors();

    void show();

    /**
     * Clears the messages and hides the list.
     */
    void hide();

    List<String> getErrorMessages();
}
