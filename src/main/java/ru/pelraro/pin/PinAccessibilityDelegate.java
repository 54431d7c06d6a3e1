package ru.pelraro.pin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Speaks the PIN screen's state to accessibility services: how many digits are entered, and the
 * screen's message (the error if there is one, else the title). Every view may be absent; the
 * keypad and its delete key carry their own labels, so they are taken but not spoken for.
 */
public class PinAccessibilityDelegate {

    private final Context context;
    @Nullable
    private final TextView title;
    @Nullable
    private final TextView pinDots;
    @Nullable
    private final TextView error;

    public PinAccessibilityDelegate(Context context, @Nullable TextView title, @Nullable TextView pinDots,
            @Nullable NumPad numPad, @Nullable View deleteButton, @Nullable TextView error) {
        this.context = context;
        this.title = title;
        this.pinDots = pinDots;
        this.error = error;
    }

    public static void onPinDigitsChanged(PinAccessibilityDelegate delegate, List list) {
        delegate.onDigitsChanged(list.size());
    }

    private void onDigitsChanged(int count) {
        if (pinDots == null) {
            return;
        }
        String text = context.getResources().getQuantityString(R.plurals.pin_digits_entered, count, count);
        pinDots.setContentDescription(text);
        pinDots.announceForAccessibility(text);
    }

    /**
     * Reads out the error message, or the title when no error is shown.
     */
    public void announce() {
        TextView source = error != null && error.getText().length() > 0 ? error : title;
        if (source != null) {
            source.announceForAccessibility(source.getText());
        }
    }
}
