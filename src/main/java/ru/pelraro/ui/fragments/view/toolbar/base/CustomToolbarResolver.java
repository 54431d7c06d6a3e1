/*
 * Single-method contract for objects that can supply a CustomToolbar.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.CustomToolbar;

public interface CustomToolbarResolver {
    CustomToolbar getCustomToolbar();
}
