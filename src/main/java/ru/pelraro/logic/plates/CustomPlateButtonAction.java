package ru.pelraro.logic.plates;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.ui.presentation.Plate;

/**
 * An action of the app that a custom plate's button runs when it is clicked.
 */
public interface CustomPlateButtonAction {

    void execute(Plate plate, FragmentActivity activity);
}
