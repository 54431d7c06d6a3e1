package ru.pelraro.widget;

import android.content.ActivityNotFoundException;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Lets taps on the links of a text reach their spans like LinkMovementMethod, but a link that no
 * installed browser can open (the browser is disabled) is ignored instead of ending the app.
 */
public class DisableBrowserMovementMethod extends LinkMovementMethod {

    private static DisableBrowserMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new DisableBrowserMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }
}
