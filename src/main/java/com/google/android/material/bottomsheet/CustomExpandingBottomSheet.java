// Project code that lives in the Material library's package (not part of the library): a bottom
// sheet behavior whose nested scrolling child can be set from outside (through the package-private
// nestedScrollingChildRef of BottomSheetBehavior), whose callback has the names the backdrop uses,
// and which hands the backdrop layouts' drawing calls (onBackLayout, drawBack, onFrontLayout,
// drawFront) to the methods a subclass overrides (setBackBounds, onDrawBack, updateClipPath,
// drawClipped).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class CustomExpandingBottomSheet<V extends View> extends BottomSheetBehavior<V> {

    public CustomExpandingBottomSheet() {
        super();
    }

    public CustomExpandingBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the nested scrolling child set by setNestedScrollingChild(View). */
    public void clearNestedScrollingChild() {
        nestedScrollingChildRef = null;
    }

    /** Adds a callback told of slides and state changes. */
    public void addSheetCallback(@NonNull final BottomSheetCallback callback) {
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, slideOffset);
            }
        });
    }

    /** Makes the given view the nested scrolling child that drags the sheet. */
    public void setNestedScrollingChild(View scrollingChild) {
        nestedScrollingChildRef = new WeakReference<>(scrollingChild);
    }

    /** The back layout was laid out at these bounds. */
    public void onBackLayout(int left, int top, int right, int bottom) {
        setBackBounds(left, top, right, bottom);
    }

    /** The back layout draws. */
    public void drawBack(Canvas canvas) {
        onDrawBack(canvas);
    }

    /** The front layout was laid out at these bounds. */
    public void onFrontLayout(int left, int top, int right, int bottom) {
        updateClipPath(left, top, right, bottom);
    }

    /** The front layout draws. */
    public void drawFront(Canvas canvas) {
        drawClipped(canvas);
    }

    public void setBackBounds(int left, int top, int right, int bottom) {
    }

    public void onDrawBack(Canvas canvas) {
    }

    public void updateClipPath(int left, int top, int right, int bottom) {
    }

    public void drawClipped(Canvas canvas) {
    }

    /** Told of the sheet's slides and state changes. */
    public abstract static class BottomSheetCallback {
        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);

        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);
    }
}
