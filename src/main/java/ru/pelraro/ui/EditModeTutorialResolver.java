package ru.pelraro.ui;

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;

/**
 * Provides the following: {@link EditModeTutorialProvider} and {@link EditModeTutorialListener}
 */
public interface EditModeTutorialResolver {

    /**
     * Both members may be served by the same implementing object.
     */
    EditModeTutorialProvider getEditModeTutorialProvider();
    EditModeTutorialListener getEditModeTutorialListener();

}
