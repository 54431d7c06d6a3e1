package ru.pelraro.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

/**
 * Tells the listener when the soft keyboard opens and closes over the activity: the keyboard is
 * taken as shown while the window's visible frame is shorter than its root view by more than a
 * quarter.
 */
public final class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardVisibilityListener {
        void onKeyboardShown();

        void onKeyboardHidden();
    }

    private final View mRootView;
    private final Rect mVisibleFrame = new Rect();
    @Nullable
    private KeyboardVisibilityListener mListener;
    private boolean mKeyboardShown;

    private KeyboardVisibilityHelper(View rootView) {
        mRootView = rootView;
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardVisibilityHelper from(Activity activity) {
        return new KeyboardVisibilityHelper(activity.getWindow().getDecorView().getRootView());
    }

    public void setListener(@Nullable KeyboardVisibilityListener listener) {
        mListener = listener;
    }

    /** Stops listening; call when the screen's views go away. */
    public void release() {
        mListener = null;
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        mRootView.getWindowVisibleDisplayFrame(mVisibleFrame);
        int rootHeight = mRootView.getHeight();
        boolean shown = rootHeight > 0 && rootHeight - mVisibleFrame.height() > rootHeight / 4;
        if (shown == mKeyboardShown) {
            return;
        }
        mKeyboardShown = shown;
        if (mListener != null) {
            if (shown) {
                mListener.onKeyboardShown();
            } else {
                mListener.onKeyboardHidden();
            }
        }
    }
}
