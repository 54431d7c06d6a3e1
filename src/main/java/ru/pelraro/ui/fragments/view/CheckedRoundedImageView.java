/*
 * A rounded image view that acts as a checkable control: it starts checked, toggles on click, and
 * draws an optional overlay drawable whose state follows the checked state. A checked change
 * refreshes the drawable state, which adds state_checked, and then notifies an optional listener.
 * An animated change plays a view animation loaded from attributes and, for about 200 ms, keeps
 * the overlay from jumping straight to its new state. After lockCheckable, later changes through
 * setChecked, toggle or the animated setters are ignored.
 */
package ru.pelraro.ui.fragments.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Checkable;
import android.widget.ImageView;

import ru.pelraro.imageloader.RoundedImageView;
import ru.pelraro.mailapp.R;
import ru.pelraro.util.log.Log;

public class CheckedRoundedImageView extends RoundedImageView implements Checkable {

    private static final Log LOG = Log.getLog(CheckedRoundedImageView.class);

    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    private boolean checked = true;
    /**
     * Set while the listener runs, so a setChecked from inside the listener updates the state
     * without notifying again.
     */
    private boolean isNotifying;
    private OnCheckChangedListener checkChangedListener;
    private Drawable overlayDrawable;
    private int animationResId;
    /**
     * Time until which jumpDrawablesToCurrentState leaves the overlay alone, so its state change
     * can animate.
     */
    private long animationTime;
    private boolean checkable = true;

    public CheckedRoundedImageView(Context context) {
        this(context, null);
    }

    public CheckedRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray putOntopAttr = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.OverlayDrawable, 0, 0);

        TypedArray resourcesAttr = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.CheckAnimation, 0, 0);

        try {
            overlayDrawable = putOntopAttr.getDrawable(0);
            // -1 marks that no check animation was given, and playCheckAnimation then does
            // nothing.
            animationResId = resourcesAttr.getResourceId(0, -1);

            if (overlayDrawable != null) {
                // Registering as callback lets the overlay's own invalidations reach this view,
                // since verifyDrawable accepts any drawable.
                setWillNotDraw(false);
                overlayDrawable.setCallback(this);
            }
        } finally {
            putOntopAttr.recycle();
            resourcesAttr.recycle();
        }
    }

    private void playCheckAnimation() {
        if (animationResId != -1) {
            setAnimation(AnimationUtils.loadAnimation(getContext(), animationResId));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The overlay is drawn after the image and inside the padding, so it covers the content
        // area.
        super.dispatchDraw(canvas);

        if (overlayDrawable != null) {
            overlayDrawable.setBounds(getPaddingLeft(),
                                getPaddingTop(),
                                getWidth() - getPaddingRight(),
                                getHeight() - getPaddingBottom()
                            );
            overlayDrawable.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (overlayDrawable != null) {
            overlayDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (AnimationUtils.currentAnimationTimeMillis() >= animationTime) {
            if (overlayDrawable != null) {
                overlayDrawable.jumpToCurrentState();
            }
        }
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved for state_checked, which is merged in only while checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            ImageView.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new state.
        toggleAnimated(true);
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (!checkable) return;

        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (isNotifying) {
                return;
            }
            isNotifying = true;
            if (checkChangedListener != null) {
                checkChangedListener.onCheckChanged(this.checked, this);
            }
            isNotifying = false;
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void lockCheckable() {
        this.checkable = false;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        super.verifyDrawable(who);
        // The superclass answer is discarded and any drawable is accepted, which covers the
        // overlay whose callback is this view.
        return true;
    }

    public void setCheckedAnimated(boolean checked, boolean animated) {
        if (!checkable) return;

        // For example, an animated call at time t sets animationTime to t plus 200 ms, while an
        // unanimated call sets it to now, so the overlay may jump at once.
        animationTime = AnimationUtils.currentAnimationTimeMillis() + (animated ? 200 : 0);
        if (animated) {
            // Presetting the opposite value makes setChecked below see a change, so an animated
            // call refreshes the state and notifies even when the view already had the requested
            // value.
            this.checked = !checked;
            playCheckAnimation();
        }
        setChecked(checked);
    }

    public void setOverlayDrawable(Drawable overlayDrawable) {
        this.overlayDrawable = overlayDrawable;

        if (overlayDrawable != null) {
            setWillNotDraw(false);
            this.overlayDrawable.setCallback(this);
        }
        // Invalidates even for null, so clearing the overlay removes it on the next draw.
        invalidate();
    }

    public void toggleAnimated(boolean animated) {
        setCheckedAnimated(!isChecked(), animated);
    }

    /**
     * Interface definition for a callback to be invoked when the checked state changed.
     */
    public interface OnCheckChangedListener {

        /**
         * Called when the checked state has changed.
         *
         * @param checked The new checked state value
         */
        void onCheckChanged(boolean checked, View view);
    }
}
