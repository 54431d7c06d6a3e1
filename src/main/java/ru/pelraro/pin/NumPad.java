/*
 * Builds a four-row keypad in code and keeps the entered digits as a list of Integers, capped at
 * pinLength. The buttons are not wired to that list here: the host sets their click listeners and
 * calls addDigit or removeDigit itself. Each change, including clear, sends an unmodifiable copy
 * of the list to every PinChangedListener. setEnabled locks the buttons, and while disabled
 * addDigit and removeDigit ignore calls, but clear still empties the list.
 */
package ru.pelraro.pin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The PIN keypad: rows 1-2-3, 4-5-6, 7-8-9 and an empty cell, 0, delete. It keeps the digits
 * entered so far (up to the PIN length) and tells its listeners after every change. Each digit
 * button carries its digit as the view tag.
 */
public class NumPad extends LinearLayout {

    /**
     * Told the whole list of digits entered so far after each change.
     */
    public interface PinChangedListener {
        /**
         * The raw list holds Integer digits in entry order and cannot be modified, so a listener
         * that keeps it still sees the state at the time of the call.
         */
        void onPinChanged(List list);
    }

    private final List<Integer> digits = new ArrayList<>();
    private final List<PinChangedListener> listeners = new ArrayList<>();
    private final List<Button> digitButtons = new ArrayList<>();
    private Button deleteButton;
    /**
     * Defaults to 4; changing it does not trim digits already stored, so a lower value can make
     * isComplete true at once.
     */
    private int pinLength = 4;

    public NumPad(Context context) {
        this(context, null);
    }

    public NumPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // -1 marks the empty cell and -2 the delete key, and any other value is a digit. Digit
        // buttons enter digitButtons in row order, so the 0 button comes last.
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -2}};
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (int key : row) {
                View cell;
                if (key >= 0) {
                    Button button = new Button(context);
                    button.setText(String.valueOf(key));
                    button.setTag(key);
                    digitButtons.add(button);
                    cell = button;
                } else if (key == -2) {
                    deleteButton = new Button(context);
                    deleteButton.setText("\u232B");
                    deleteButton.setContentDescription(context.getString(R.string.pin_delete_digit));
                    cell = deleteButton;
                } else {
                    cell = new View(context);
                }
                // Width 0 with weight 1 splits each row into three equal columns; the empty cell
                // keeps the 0 key in the middle one.
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            line.setGravity(Gravity.CENTER);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * A view holds one click listener, so calling this again replaces the previous listener on all
     * ten buttons.
     */
    public void setOnDigitClickListener(OnClickListener listener) {
        for (Button button : digitButtons) {
            button.setOnClickListener(listener);
        }
    }

    public void setOnDeleteClickListener(OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    public void addPinChangedListener(PinChangedListener listener) {
        listeners.add(listener);
    }

    public void removePinChangedListener(PinChangedListener listener) {
        listeners.remove(listener);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
    }

    public boolean isComplete() {
        return digits.size() >= pinLength;
    }

    /**
     * Digits past the PIN length are dropped.
     */
    public void addDigit(int digit) {
        // With pinLength 4 and four digits stored, a fifth call returns without notifying.
        if (!isEnabled() || isComplete()) {
            return;
        }
        digits.add(digit);
        notifyChanged();
    }

    public void removeDigit() {
        if (!isEnabled() || digits.isEmpty()) {
            return;
        }
        digits.remove(digits.size() - 1);
        notifyChanged();
    }

    /**
     * Notifies even when the list was already empty or the pad is disabled.
     */
    public void clear() {
        digits.clear();
        notifyChanged();
    }

    public String getPin() {
        StringBuilder pin = new StringBuilder();
        for (int digit : digits) {
            pin.append(digit);
        }
        return pin.toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (Button button : digitButtons) {
            button.setEnabled(enabled);
        }
        deleteButton.setEnabled(enabled);
    }

    private void notifyChanged() {
        // Both lists are copied, so a listener may add or remove listeners, or change the digits,
        // during the loop without disturbing it.
        List<Integer> snapshot = Collections.unmodifiableList(new ArrayList<>(digits));
        for (PinChangedListener listener : new ArrayList<>(listeners)) {
            listener.onPinChanged(snapshot);
        }
    }
}
