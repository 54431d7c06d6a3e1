/*
 * Delegates window inset handling to PinChangeActivity.applyToolbarInsets, passing the stored
 * toolbar, the view and the insets; whatever that method returns is handed back to the framework.
 */
package ru.pelraro.pin;

import android.view.View;
import android.view.WindowInsets;

import androidx.appcompat.widget.Toolbar;

public final class PinChangeInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Toolbar toolbar;

    public PinChangeInsetsListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return PinChangeActivity.applyToolbarInsets(this.toolbar, view, insets);
    }
}
