package ru.pelraro.ui.addressbook.header;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Makes the divider that starts an address book section: the section's initial letter.
 */
public interface LetterDrawableFactory {

    Drawable create(@Nullable String initial);
}
