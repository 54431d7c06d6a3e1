package ru.pelraro.uikit.view;

/**
 * Paths of the app's fonts under assets/.
 */
public final class Fonts {
    public static final String ROBOTO_REGULAR_TTF = "fonts/Roboto-Regular.ttf";
    public static final String FONT_ROBOTO_MEDIUM = "fonts/Roboto-Medium.ttf";

    private Fonts() {
    }
}
