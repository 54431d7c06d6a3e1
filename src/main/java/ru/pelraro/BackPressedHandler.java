/*
 * Pairs back-key down and up events. An up that follows a recorded down is left unhandled and
 * clears the flag. An up with no recorded down goes to the activity's onBackPressed and is
 * reported as handled.
 */
package ru.pelraro;

import android.app.Activity;
import android.view.KeyEvent;

public class BackPressedHandler {
    private boolean backKeyPressed;

    public void markBackKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backKeyPressed = true;
        }
    }

    public boolean handleBackKeyUp(KeyEvent event, Activity activity) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (!backKeyPressed) {
                activity.onBackPressed();
                return true; // event handled by activity
            }
            backKeyPressed = false;
        }
        return false;
    }
}
