package ru.pelraro.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of the snack bar layouts: the message and the action button side by side.
 */
public class BaseMailSnackBarLayout extends LinearLayout {

    public BaseMailSnackBarLayout(Context context) {
        super(context);
    }

    public BaseMailSnackBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
