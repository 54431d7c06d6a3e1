package ru.pelraro.ui.fragments.view.toolbar.base;

import androidx.annotation.NonNull;

import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;

/**
 * The screen that hosts a thread tells which fast reply the thread's letters offer.
 */
public interface FastReplyResolver {

    @NonNull
    FastReplyMode getFastReplyMode();
}
