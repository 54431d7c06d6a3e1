/*
 * Holds the drag state of a quick action view, together with the helpers that drive it. The
 * numeric fields record distance, the last and current touch coordinates and a scroller message
 * id, which starts at -1. A dragging flag sits beside them. One constructor builds new helpers,
 * with the gesture detector fed by the new scroll listener. The other takes the four helper
 * references from an existing QuickActionView, so that both objects use the same instances.
 * Equality and hashing look only at the numeric fields.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.view.GestureDetector;

import ru.pelraro.ui.scroller.Scroller;

class State {
    private int mDistance;
    private float mLastX;
    /**
     * Starts at -1 and changes only through setScrollerMessage.
     */
    private int mScrollerMsg = -1;
    private float mCurX;
    private float mCurY;
    private boolean mDragging;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;
    private QuickActionView.QuickActionScrollListener mScrollListener;
    private QuickActionView.AnimationHandler mAnimationHandler;

    public State(Context context) {
        mScroller = new Scroller(context);
        // The listener is created first because the gesture detector on the next line sends its
        // events to it.
        mScrollListener = new QuickActionView.QuickActionScrollListener();
        mGestureDetector = new GestureDetector(context, mScrollListener);
        mAnimationHandler = new QuickActionView.AnimationHandler();
    }

    /**
     * Stores the view's own helper objects rather than new ones, so scrolls and gestures driven
     * through this State act on the view's instances.
     */
    public State(QuickActionView view) {
        mScroller = view.getScroller();
        mGestureDetector = view.getGestureDetector();
        mScrollListener = view.getScrollListener();
        mAnimationHandler = view.getAnimationHandler();
    }

    public QuickActionView.AnimationHandler getAnimationHandler() {
        return mAnimationHandler;
    }

    float getCurX() {
        return mCurX;
    }

    float getCurY() {
        return mCurY;
    }

    int getDistance() {
        return mDistance;
    }

    GestureDetector getGestureDetector() {
        return mGestureDetector;
    }

    /**
     * Compares mCurX, mCurY, mDistance, mLastX and the scroller message. The dragging flag and the
     * helper objects are ignored. Floats are compared by bit pattern, so NaN equals NaN while 0.0f
     * and -0.0f differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        State other = (State) obj;
        if (Float.floatToIntBits(mCurX) != Float.floatToIntBits(other.mCurX)) {
            return false;
        }
        if (Float.floatToIntBits(mCurY) != Float.floatToIntBits(other.mCurY)) {
            return false;
        }
        if (mDistance != other.mDistance) {
            return false;
        }
        if (Float.floatToIntBits(mLastX) != Float.floatToIntBits(other.mLastX)) {
            return false;
        }
        if (getScrollerMessage() != other.getScrollerMessage()) {
            return false;
        }
        return true;
    }

    float getLastX() {
        return mLastX;
    }

    QuickActionView.QuickActionScrollListener getScrollListener() {
        return mScrollListener;
    }

    Scroller getScroller() {
        return mScroller;
    }

    /**
     * Mixes the same five fields as equals with the 31-multiplier scheme, so states that are equal
     * hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Float.floatToIntBits(mCurX);
        result = prime * result + Float.floatToIntBits(mCurY);
        result = prime * result + mDistance;
        result = prime * result + Float.floatToIntBits(mLastX);
        result = prime * result + getScrollerMessage();
        return result;
    }

    int getScrollerMessage() {
        return mScrollerMsg;
    }

    public boolean isDragging() {
        return mDragging;
    }

    void setCurX(final float curX) {
        mCurX = curX;
    }

    void setCurY(final float curY) {
        mCurY = curY;
    }

    void setDistance(final int distance) {
        mDistance = distance;
    }

    void setDragging(final boolean dragging) {
        mDragging = dragging;
    }

    void setLastX(final float lastX) {
        mLastX = lastX;
    }

    void setScrollerMessage(final int scrollerMsg) {
        mScrollerMsg = scrollerMsg;
    }

    @Override
    public String toString() {
        return "State [mDistance=" + mDistance + ", mLastX=" + mLastX + ", mScrollerMsg=" + mScrollerMsg
                + ", mCurX=" + mCurX + ", mCurY=" + mCurY + "]";
    }
}
