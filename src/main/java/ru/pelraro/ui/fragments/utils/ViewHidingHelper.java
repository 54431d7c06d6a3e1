package ru.pelraro.ui.fragments.utils;

import android.view.View;

/**
 * Shows and hides one view (the letter screen's bottom block), telling whether anything changed.
 */
public class ViewHidingHelper {

    private final View view;

    public ViewHidingHelper(View view) {
        this.view = view;
    }

    /**
     * False when the view is already hidden.
     */
    public boolean hide() {
        if (view.getVisibility() == View.GONE) {
            return false;
        }
        view.setVisibility(View.GONE);
        return true;
    }

    /**
     * False when the view is already shown.
     */
    public boolean show() {
        if (view.getVisibility() == View.VISIBLE) {
            return false;
        }
        view.setVisibility(View.VISIBLE);
        return true;
    }
}
