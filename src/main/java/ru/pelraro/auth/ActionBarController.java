package ru.pelraro.auth;

/**
 * Lets a screen hide and show its host activity's action bar.
 */
public interface ActionBarController {

    void hideActionBar();

    void showActionBar();
}
