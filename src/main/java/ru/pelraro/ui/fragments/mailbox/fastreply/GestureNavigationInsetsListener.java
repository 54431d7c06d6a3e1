/*
 * Window-insets listener that hands each view and its insets to the padding handler's static
 * onApplyWindowInsets.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class GestureNavigationInsetsListener implements OnApplyWindowInsetsListener {
    public final GestureNavigationPaddingHandler handler;

    public GestureNavigationInsetsListener(GestureNavigationPaddingHandler gestureNavigationPaddingHandler) {
        this.handler = gestureNavigationPaddingHandler;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Whatever insets the handler returns go back to the framework unchanged, so the handler
        // alone decides which insets are consumed.
        return GestureNavigationPaddingHandler.onApplyWindowInsets(this.handler, view, windowInsetsCompat);
    }
}
