package ru.pelraro.ui.fragments.mailbox;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of the letter lists and attachment strips: items fade in and out and slide to
 * their new places, as the platform's default animator does; callers switch change animations off
 * where a list redraws its items in place.
 */
public class SimpleAnimation extends DefaultItemAnimator {
}
