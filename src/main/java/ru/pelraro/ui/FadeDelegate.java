package ru.pelraro.ui;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.view.FadableLayout;

/**
 * Fades the mail list screen's fade layer out and back in; a screen without the layer is left
 * alone.
 */
public class FadeDelegate {

    private final Activity activity;

    public FadeDelegate(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    private FadableLayout findLayout() {
        return activity.findViewById(R.id.slide_stack_fade);
    }

    public void fadeOut() {
        FadableLayout layout = findLayout();
        if (layout != null) {
            layout.fadeOut();
        }
    }

    public void fadeIn() {
        FadableLayout layout = findLayout();
        if (layout != null) {
            layout.fadeIn();
        }
    }
}
