/*
 * Lets a host expose the mail view fragment now shown, or null when none is shown.
 */
package ru.pelraro.ui;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

public interface CurrentMailViewFragmentInterface {
    @Nullable
    MailViewFragment getCurrentMailView();
}
