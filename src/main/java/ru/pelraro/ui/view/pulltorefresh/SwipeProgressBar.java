/*
 * Draws a looping indeterminate animation into a rectangle of a host view. The host calls
 * drawProgress from its draw; while running, the phase comes from time since start, a background
 * color and up to three growing circles are drawn, and another frame is posted, so the animation
 * keeps itself going. start and stop only record timestamps and flip running; after stop a
 * one-second finish phase runs before drawing ends. setBounds must come before drawing, as the
 * empty starting rectangle clips everything.
 */
package ru.pelraro.ui.view.pulltorefresh;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

final class SwipeProgressBar {

	private static final Interpolator interpolator = BakedBezierInterpolator.getInstance();

	private final Paint paint = new Paint();
	private final RectF layerBounds = new RectF();

	private View view;

	private long animationStartTime;

	private boolean running;
	private long finishStartTime;
	private float circleScale;

	private int firstColor;
	private int secondColor;
	private int thirdColor;
	private int fourthColor;

	private Rect displayRect = new Rect();

	public SwipeProgressBar(View parentView) {
		view = parentView;
		firstColor = 0xb3000000;
		secondColor = 0x80000000;
		thirdColor = 0x4d000000;
		fourthColor = 0x1a000000;
	}

	private void drawScaledCircle(Canvas canvas, float centerX, float centerY, int color, float scale) {

		paint.setColor(color);
		canvas.save();
		canvas.translate(centerX, centerY);
		float alpha = interpolator.getInterpolation(scale);
		canvas.scale(alpha, alpha);
		canvas.drawCircle(0, 0, centerX, paint);
		canvas.restore();
	}

	private void drawCenterCircle(Canvas canvas, int centerX, int centerY) {
		paint.setColor(firstColor);
		canvas.drawCircle(centerX, centerY, centerX * circleScale, paint);
	}

	void drawProgress(Canvas canvas) {
		int displayRectWidth = displayRect.width();
		int centerX = displayRect.centerX();
		int centerY = displayRect.centerY();
		// Set when a finish layer is pushed, so the center circle is drawn only after unwinding
		// that layer.
		boolean saved = false;
		int count = canvas.save();

		canvas.clipRect(displayRect);

		if (running || (finishStartTime > 0)) {
			long animationTime = AnimationUtils.currentAnimationTimeMillis();
			long animationTimePast = animationTime - animationStartTime;
			// Each cycle lasts 2000 ms; for example, 4500 ms after start is 500 ms into cycle
			// index 2, and the phase below is 500 / 20 = 25 on a 0 to 100 scale.
			long repeatBallTimePast = animationTimePast % 2000;
			long repeatAlphaTimePast = animationTimePast / 2000;

			float confusePercent = repeatBallTimePast / 20f;

			if (!running) {
				long finishTimePast = animationTime - finishStartTime;
				if (finishTimePast < 1000) {
					// This equals finishTimePast / 1000, so 400 ms gives 0.4; the interpolated
					// value sets the half-width of a full-height strip centered on the rectangle.
					float finishAnimationPercent = ((finishTimePast % 1000) / 10f) / 100f;

					float circleInLayerRadius = (displayRectWidth / 2f) * interpolator.getInterpolation(finishAnimationPercent);

					float leftInLayer = centerX - circleInLayerRadius;
					float topInLayer = displayRect.top;
					float rightInLayer = centerX + circleInLayerRadius;
					float bottomInLayer = displayRect.bottom;
					layerBounds.set(leftInLayer, topInLayer, rightInLayer, bottomInLayer);

					// Drawing after this goes into a layer over that strip, which is composited at
					// alpha 0 when restored.
					canvas.saveLayerAlpha(layerBounds, 0);
					saved = true;
				} else {
					// Finish animation is over: clearing the time stops further drawing. This path
					// restores the canvas to count before returning.
					finishStartTime = 0;
					canvas.restoreToCount(count);
					return;
				}
			}

			// Throughout the first cycle the background stays the first color; later cycles step
			// through the fourth, first, second and third colors by quarter of the phase, so phase
			// 25 gives the first color.
			if (repeatAlphaTimePast == 0) {
				canvas.drawColor(firstColor);

			} else {
				if (confusePercent >= 0 && confusePercent < 25) {
					canvas.drawColor(fourthColor);
				} else if (confusePercent >= 25 && confusePercent < 50) {
					canvas.drawColor(firstColor);
				} else if (confusePercent >= 50 && confusePercent < 75) {
					canvas.drawColor(secondColor);
				} else {
					canvas.drawColor(thirdColor);
				}
			}

			// Each circle grows over a 50-point window with scale (phase minus window start) * 2 /
			// 100, from 0 to 1; this first circle starts halfway through its window, so phase 0
			// gives 0.5, and another first-color circle restarts at 75 so the loop joins up.
			if ((confusePercent >= 0) && (confusePercent <= 25)) {
				drawScaledCircle(canvas, centerX, centerY, firstColor, (confusePercent + 25) * 2 / 100);
			}

			if ((confusePercent >= 0) && (confusePercent <= 50)) {
				drawScaledCircle(canvas, centerX, centerY, secondColor, (confusePercent) * 2 / 100);
			}

			if ((confusePercent >= 25) && (confusePercent <= 75)) {
				drawScaledCircle(canvas, centerX, centerY, thirdColor, (confusePercent - 25) * 2 / 100);
			}

			if ((confusePercent >= 50) && (confusePercent <= 100)) {
				drawScaledCircle(canvas, centerX, centerY, fourthColor, (confusePercent - 50) * 2 / 100);
			}

			if ((confusePercent >= 75) && (confusePercent <= 100)) {
				drawScaledCircle(canvas, centerX, centerY, firstColor, (confusePercent - 75) * 2 / 100);
			}

			// Restoring to count composites and drops the finish layer; a fresh save and clip let
			// the center circle draw directly on the canvas, and count is updated so the final
			// restore still matches.
			if (circleScale > 0 && saved) {
				canvas.restoreToCount(count);
				count = canvas.save();
				canvas.clipRect(displayRect);
				drawCenterCircle(canvas, centerX, centerY);
			}

			// Only this branch reposts, so frames stop once finishStartTime is cleared.
			ViewCompat.postInvalidateOnAnimation(view);
		} else if ((circleScale > 0) && (circleScale <= 1.0f)) {
			drawCenterCircle(canvas, centerX, centerY);
		}
		canvas.restoreToCount(count);
	}

	/**
	 * Starts the sweep from its first cycle; a bar that already runs goes on.
	 */
	void start() {
		// A repeated start is ignored, so the phase is not reset mid-cycle.
		if (!running) {
			animationStartTime = AnimationUtils.currentAnimationTimeMillis();
			running = true;
			view.postInvalidate();
		}
	}

	/**
	 * Ends the sweep with the finish animation.
	 */
	void stop() {
		if (running) {
			finishStartTime = AnimationUtils.currentAnimationTimeMillis();
			running = false;
			view.postInvalidate();
		}
	}

	void setBounds(int left, int top, int right, int bottom) {
		displayRect.left = left;
		displayRect.top = top;
		displayRect.right = right;
		displayRect.bottom = bottom;
	}

	void setColors(int firstColor, int secondColor, int thirdColor, int forthColor) {
		this.firstColor = firstColor;
		this.secondColor = secondColor;
		this.thirdColor = thirdColor;
		this.fourthColor = forthColor;
	}
}
