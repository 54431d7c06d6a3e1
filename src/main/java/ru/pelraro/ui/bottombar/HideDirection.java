package ru.pelraro.ui.bottombar;

import android.view.View;

/**
 * Where a hideable view slides to when it hides: off the bottom or off the top of its place. The
 * order is that of the hideDirection layout attribute's values.
 */
public enum HideDirection {
    DOWN {
        @Override
        public float getHideDy(View view) {
            return view.getHeight();
        }
    },
    UP {
        @Override
        public float getHideDy(View view) {
            return -view.getHeight();
        }
    };

    /**
     * The vertical offset that moves the view fully out of its place.
     */
    public abstract float getHideDy(View view);

    public static HideDirection fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
