// Stand-in for the maker's fork of the getbase floating action button library (not the real
// library): one action of a FloatingActionsMenu, its button with the button's label.
package com.getbase.floatingactionbutton;

import android.view.View;

public class FloatActionMenuItem {
    private final FloatingActionButton button;

    public FloatActionMenuItem(FloatingActionButton button) {
        this.button = button;
    }

    public FloatingActionButton getButton() {
        return button;
    }

    /** The view that takes the item's clicks. */
    public View getView() {
        return button;
    }

    /** Sets the opacity of the button and its label. */
    public void setAlpha(float alpha) {
        button.setAlpha(alpha);
        if (button.label != null) {
            button.label.setAlpha(alpha);
        }
    }
}
