package ru.pelraro.logic.folders;

/**
 * A group of list items that some may be selected in.
 */
public interface ItemsSelection {

    int getSelectedCount();
}
