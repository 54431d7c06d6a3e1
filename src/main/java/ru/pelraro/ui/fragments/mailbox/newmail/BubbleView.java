/*
 * A bubble layout that draws an optional styled drawable over its children, adds an invalid flag
 * to its drawable state, picks a scale animation when selection changes, and can report one
 * child's baseline as its own. The constructor reads the drawable and a baseline child index from
 * XML attributes and loads both animations before any selection change can use them. setInvalid
 * calls refreshDrawableState, which runs onCreateDrawableState and pushes the resulting state into
 * the drawable. getBaseline uses the child only after onLayout has run once.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.my.mail.R;

public class BubbleView extends RelativeLayout {
	/**
	 * Extra drawable state flag; while true, onCreateDrawableState merges the invalid attribute
	 * into the state.
	 */
	private boolean invalid;
	/**
	 * One-based index of the child, inside the second child layout, whose baseline this view
	 * reports; -1 or 0 keeps the default baseline. Example: 2 picks that layout's child at
	 * position 1.
	 */
	private int childIndex = -1;
	/**
	 * Set by the first layout pass; before it child positions mean nothing, so getBaseline falls
	 * back to the default.
	 */
	private boolean laidOut = false; 
	private Drawable backgroundDrawable;
	private Animation scaleInAnimation;
	private Animation scaleOutAnimation;

	public BubbleView(Context context) {
		this(context, null);
	}

	public BubbleView(Context context, AttributeSet att) {
		this(context, att, 0);
	}

	public BubbleView(Context context, AttributeSet att, int defStyle) {
		super(context, att, defStyle);
		readAttributes(att);
		loadAnimations(context);
	}

	private void loadAnimations(Context context) {
		scaleInAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_in);
		scaleOutAnimation = AnimationUtils.loadAnimation(context, R.anim.scale_out);
	}
	
	private void readAttributes(AttributeSet att) {
		// Two styleables are read: index 0 of the first gives the drawable, index 0 of the second
		// gives the baseline child index, which defaults to -1.
		TypedArray styledAttrs = getContext().obtainStyledAttributes(att, ru.pelraro.mailapp.R.styleable.BubbleView, 0, 0);
		TypedArray viewAttrs = getContext().obtainStyledAttributes(att, ru.pelraro.mailapp.R.styleable.BubbleBaseline);

		try {
			backgroundDrawable = styledAttrs.getDrawable(0);
			childIndex = viewAttrs.getInteger(0, -1);
		} finally {
			// Both arrays are recycled even when reading throws.
			styledAttrs.recycle();
			viewAttrs.recycle();
		}
	}

    public Animation getSelectionAnimation() {
		// Chosen from the state before it changes: setSelected calls this while isSelected still
		// holds the old value, so an unselected bubble that is becoming selected gets the scale-in
		// animation.
		return !isSelected()? scaleInAnimation: scaleOutAnimation;
	}

	public void setInvalid(boolean invalid) {
		// Refreshing only on a real change skips rebuilding the drawable state when the same value
		// is set again.
		if (this.invalid != invalid) {
			this.invalid = invalid;
			this.refreshDrawableState();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// The background is drawn after the children and stretched to the full view size each
		// frame, so it follows size changes; it may be null when no drawable was set.
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
			backgroundDrawable.draw(canvas);
		}
	}

	protected void animateSelection() {
		// setAnimation attaches the animation to the view rather than calling startAnimation.
		setAnimation(getSelectionAnimation());
	}
	
	public void animateStateChange() {
		animateSelection();
	}
	
	public void setChildIndex(int index) {
		childIndex = index;
	}
	
	@Override
	public int getBaseline() {
		// Use the baseline of the chosen child inside the second child layout once laid out.
		if (childIndex > 0 && laidOut) {
			// Requires the second child to be a LinearLayout with margin layout params, and its
			// children to have margin params too, or the casts throw.
			LinearLayout realParent = (LinearLayout) getChildAt(1);
			MarginLayoutParams lp = (MarginLayoutParams) realParent.getLayoutParams();
			View baselineChild = realParent.getChildAt(childIndex - 1);
			MarginLayoutParams childParams = (MarginLayoutParams) baselineChild.getLayoutParams();
			
			// Adds the offsets down to the child's baseline: layout top, its top margin, the
			// child's top inside it, the child's baseline and its top margin. Example: 10 + 4 + 6
			// + 12 + 2 gives 34.
			return realParent.getTop() + lp.topMargin + baselineChild.getTop() 
					+ baselineChild.getBaseline() + childParams.topMargin;   
		}
		return super.getBaseline();
	}
	
	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so the invalid state can be merged without growing the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (invalid) {
			mergeDrawableStates(drawableState, new int[] {R.attr.invalid});
		}

		// Propagate state to the background drawable.
		final Drawable background = backgroundDrawable;
		if (background != null) {
			// The drawable is drawn by hand in draw rather than set as the background, so its
			// state has to be pushed here.
			background.setState(drawableState);
		}
		return drawableState;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		laidOut = true;
	}
	
	@Override
	public void setSelected(boolean selected) {
		// The animation is chosen only on a real change, and before super stores the new state, so
		// getSelectionAnimation still sees the old one.
		if (isSelected() != selected) {
            animateStateChange();
		}
		super.setSelected(selected);
	}
}
