package ru.pelraro.ui.fragments.mailbox.category;

/**
 * What the dialog that confirms a letter's category shows.
 */
public interface CategoryConfirmationViewModel {
    String getMainText();

    String getConfirmationText();

    String getButtonText();

    int getDrawableResId();

    int getColorRes();
}
