package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * How many items are selected and their total size.
 */
public interface SelectionInfoViewModel {
    int getTotalItems();

    long getTotalSize();
}
