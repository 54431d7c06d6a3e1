/*
 * Callback contract for showing content images, hiding them or showing a placeholder.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface ContentImagesView {
    void showImages();

    void hideImages();

    void showImagesPlaceholder();
}
