package ru.pelraro.logic.share;

import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Turns an intent that brings content from outside (a share, a mailto link, a picked file) into the
 * parameters a new letter opens with. Made by IntentProcessorFactory.
 */
public interface IntentProcessor {

    /**
     * Never null: a failure while reading the intent is kept in
     * {@link NewMailParameters#getParsingException()} beside what was read before it.
     */
    @NonNull
    NewMailParameters process(@NonNull Intent intent);
}
