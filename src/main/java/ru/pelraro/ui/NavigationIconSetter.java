/*
 * Sets an implementer's navigation icon; null is accepted.
 */
package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface NavigationIconSetter {

    public void setNavigationIcon(@Nullable Drawable navigationIcon);
}
