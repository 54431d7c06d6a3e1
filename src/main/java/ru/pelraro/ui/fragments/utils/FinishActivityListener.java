package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen, e.g. from a toolbar's back arrow.
 */
public class FinishActivityListener implements View.OnClickListener {
    private final Activity activity;

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
