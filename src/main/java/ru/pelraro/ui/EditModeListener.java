package ru.pelraro.ui;

/**
 *
 * Callback interface for switching the current edit mode
 *
 */
public interface EditModeListener {

    /**
     * Method for switching edit mode
     *
     * @param isEditMode to switch to
     */
    void onEditModeChanged(boolean isEditMode);
}
