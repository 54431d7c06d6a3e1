/*
 * Callback that receives the id of a card once it is shown on screen.
 */
package ru.pelraro.ui.fragments;

public interface CardOnScreenListener {
    void onCardShown(long idCard);
}
