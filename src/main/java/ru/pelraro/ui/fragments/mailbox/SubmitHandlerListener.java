/*
 * Callback for a prevented form submit, always invoked on the main thread.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.MainThread;

public interface SubmitHandlerListener {

    @MainThread
    void onSubmitFormPrevented();

}
