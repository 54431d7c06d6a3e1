/*
 * Hosts a SwipeProgressBar and forwards to it: the constructor reads four colors from styled
 * attributes, falling back to color resources, and passes them to the bar; layout hands the bar
 * this view's measured size as its bounds; draw paints the view normally and then the bar on top;
 * setRunning starts or stops the animation.
 */
package ru.pelraro.ui.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import ru.pelraro.ui.R;

public class IndeterminateProgressBar extends ViewGroup {
	private final SwipeProgressBar progressBar;

	public IndeterminateProgressBar(Context context) {
		this(context, null);
	}

	public IndeterminateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new SwipeProgressBar(this);
		TypedArray themeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndeterminateProgressBar, 0, 0);
		// The default passed here is the resolved color value of the resource, used only
		// when the attribute is absent.
		int firstColor = themeArray.getInt(R.styleable.IndeterminateProgressBar_firstColor, context.getResources().getColor(R.color.indeterminate_progress_first));
		int secondColor = themeArray.getInt(R.styleable.IndeterminateProgressBar_secondColor, context.getResources().getColor(R.color.indeterminate_progress_second));
		int thirdColor = themeArray.getInt(R.styleable.IndeterminateProgressBar_thirdColor, context.getResources().getColor(R.color.indeterminate_progress_third));
		int forthColor = themeArray.getInt(R.styleable.IndeterminateProgressBar_fourthColor, context.getResources().getColor(R.color.indeterminate_progress_fourth));
		// The background takes the first color, so the area shows it whenever the bar draws
		// nothing.
		setBackgroundColor(firstColor);
		// Recycled only after all four reads, since the array can't be used once recycled.
		themeArray.recycle();

		progressBar.setColors(firstColor, secondColor, thirdColor, forthColor);
	}

	/**
	 * Runs the animation while loading; stopping plays its finish.
	 */
	public void setRunning(boolean running) {
		if (running) {
			progressBar.start();
		} else {
			progressBar.stop();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		progressBar.drawProgress(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();
		// Bounds start at 0,0 because drawProgress draws in this view's own coordinates, while l,
		// t, r and b are in the parent's.
		progressBar.setBounds(0, 0, width, height);
	}
}
