/*
 * Builds a full-screen coordinator layout holding a single clickable frame that carries the bottom
 * sheet behaviour. setContentView puts the caller's view inside that frame and makes the
 * coordinator the dialog's real content. onCreate stretches the window to the whole screen, and
 * onStart asks the behaviour to expand each time the dialog starts.
 */
package ru.pelraro.ui.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A dialog whose content is a bottom sheet: it rises expanded from the bottom of the screen, a
 * swipe down hides it (its behaviour's callback hears it) and a touch outside cancels it.
 */
public class CustomBottomSheetDialog extends AppCompatDialog {

    private final CustomBottomSheetBehavior<FrameLayout> behavior = new CustomBottomSheetBehavior<>();
    private final CoordinatorLayout container;
    private final FrameLayout sheet;

    public CustomBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new CoordinatorLayout(getContext());
        // A tap on the container outside the sheet reaches this listener and cancels the dialog.
        container.setOnClickListener(v -> cancel());
        sheet = new FrameLayout(getContext());
        // Being clickable, the sheet consumes taps on itself, so they do not fall through to the
        // container's cancel listener.
        sheet.setClickable(true);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Attaching the behaviour through the layout params makes the coordinator drive the
        // sheet's position and dragging.
        params.setBehavior(behavior);
        container.addView(sheet, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The window fills the screen, so the container covers it and can catch taps outside
            // the sheet.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setContentView(@NonNull View view) {
        // Only the newest view is kept, and earlier content is removed first.
        sheet.removeAllViews();
        sheet.addView(view);
        // The window's content is always the container, never the given view itself.
        super.setContentView(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so a dialog shown again also opens expanded.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public CustomBottomSheetBehavior<FrameLayout> getBehavior() {
        return behavior;
    }
}
