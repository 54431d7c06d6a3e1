package ru.pelraro.filemanager;

import android.view.View;

import java.util.List;

/**
 * The selection of a browser activity, which its pages read and change: the selected items, and
 * the action button that acts on them.
 */
public interface BrowserSelectionInterface<T> {

    /** A copy of the selected items, in the order they were selected. */
    List<T> getSelectedFiles();

    boolean isSelected(T item);

    void setSelected(T item, boolean selected);

    void clearSelection();

    /** Called by a page once it has changed the selection, to update what shows it. */
    void onSelectionChanged();

    /** The page's handler of the action button. */
    void setOnActionClickListener(View.OnClickListener listener);

    /** Shows the action button as the current selection allows. */
    void updateActionState();
}
