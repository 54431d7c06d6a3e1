package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

/**
 * A screen that shows the state of its access checks: a failed check held in the state is handed
 * to the screen's accessor for resolution.
 */
public interface AccessView {

    void renderState(@NonNull AccessViewState accessViewState);
}
