package ru.pelraro.ui;

/**
 * A positionable bottom view that can also be shown and hidden on its own.
 */
public interface PositionableAndHideableView extends PositionableView {

    void show();

    void hide();
}
