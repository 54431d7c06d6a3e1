package ru.pelraro.ui.fragments;

/**
 * Marks a screen that hosts its own snackbars: the bottom bar it shows is the snackbar's anchor
 * (BottomToolbarDelegate sets the anchor id on the screen's snackbar updater).
 */
public interface SnackBarAnchorIdProvider {
}
