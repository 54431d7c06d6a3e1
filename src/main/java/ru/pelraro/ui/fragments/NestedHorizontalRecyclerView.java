package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list inside a vertical one (the cards of a carousel banner in the letter list):
 * once a drag goes more sideways than up or down, the parent list no longer takes the gesture.
 */
public class NestedHorizontalRecyclerView extends RecyclerView {

    private float downX;
    private float downY;

    public NestedHorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedHorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedHorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean sideways = Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(sideways);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
