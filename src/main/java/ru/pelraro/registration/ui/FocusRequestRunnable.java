/*
 * Calls requestFocus on the stored view when run, so a focus request can be deferred by posting
 * it.
 */
package ru.pelraro.registration.ui;

import android.view.View;

public final class FocusRequestRunnable implements Runnable {
    public final View view;
    
    public FocusRequestRunnable(View view) {
        this.view = view;
    }
    
    @Override
    public final void run() {
        this.view.requestFocus();
    }
}
