/*
 * Computes scroll positions over time in two modes: a timed scroll eased by an interpolator or a
 * built-in viscous curve, and a fling that slows at constant deceleration. startScroll or fling
 * records the start, the target and the timing. Each later computeScrollOffset call reads the
 * animation clock and updates currX and currY, snapping to the final point once the duration has
 * passed. extendFling restarts a running fling from the current position.
 */
package ru.pelraro.ui.scroller;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class Scroller {
    private int currX;
    private int currY;
    private float currVelocity;
    private float deceleration;
    private float deltaX;
    private float deltaY;
    private int duration;
    private long startTime;
    private int startX;
    private int startY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int finalX;
    private int finalY;
    private boolean finished;
    private final Interpolator interpolator;
    /**
     * 0 for a timed scroll and 1 for a fling; selects the branch taken in computeScrollOffset.
     */
    private int mode;
    private final float physicalCoeff;
    private float durationReciprocal;
    private int timePassed;
    private float directionX;
    private float directionY;
    private static float viscousFluidScale = 8.0F;
    /**
     * The static block sets this so that viscousFluid(1) returns 1. That works because
     * viscousFluidScale is declared earlier and is already 8 when the block runs.
     */
    private static float viscousFluidNormalize;

    public Scroller(Context context) {
        this(context, null);
    }

    public Scroller(Context context, Interpolator interpolator) {
        this.directionX = 0.0F;
        this.directionY = 1.0F;
        this.timePassed = 0;
        this.finished = true;
        this.interpolator = interpolator;
        float ppi = context.getResources().getDisplayMetrics().density * 160.0F;
        // Used as the fling deceleration in pixels per second squared. It scales with screen
        // density and the platform scroll friction, so a denser screen decelerates proportionally
        // faster in pixels.
        this.physicalCoeff = ppi * 386.0878F * ViewConfiguration.getScrollFriction() * 10.0F;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    public final int getCurrX() {
        return this.currX;
    }

    public final int getCurrY() {
        return this.currY;
    }

    public float getPhysicalCoeff() {
        return this.physicalCoeff;
    }

    public final int getFinalX() {
        return this.finalX;
    }

    public final int getFinalY() {
        return this.finalY;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        this.startScroll(startX, startY, dx, dy, 250);
    }

    /**
     * The target is start plus delta. For example, startScroll(0, 0, 0, 100) with the 250 ms
     * default reaches y = 97 after 125 ms on the viscous curve, because a fraction of 0.5 maps to
     * about 0.969. A duration of 0 lands on the target at the first computeScrollOffset.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.mode = 0;
        this.finished = false;
        this.duration = duration;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.timePassed = 0;
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        this.durationReciprocal = 1.0F / this.duration;
    }

    /**
     * Returns false only if the animation had already finished before this call; the call that
     * reaches the end still returns true, with the position snapped to the final point.
     */
    public boolean computeScrollOffset() {
        if (this.finished) {
            return false;
        } else {
            int timePassedMillis = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
            this.timePassed = timePassedMillis;
            float timePassedSeconds;
            float distanceCoef;
            if (timePassedMillis < this.duration) {
                switch (this.mode) {
                    case 0:
                        timePassedSeconds = (float) timePassedMillis * this.durationReciprocal;
                        if (this.interpolator == null) {
                            distanceCoef = viscousFluid(timePassedSeconds);
                        } else {
                            distanceCoef = this.interpolator.getInterpolation(timePassedSeconds);
                        }

                        this.currX = this.startX + Math.round(this.deltaX * distanceCoef);
                        this.currY = this.startY + Math.round(distanceCoef * this.deltaY);
                        break;
                    case 1:
                        timePassedSeconds = (float) timePassedMillis / 1000.0F;
                        // Distance along the fling direction is v·t − a·t²/2. Each axis is then
                        // clamped into its bounds, and reaching the clamped target on both axes
                        // ends the fling before the duration runs out.
                        distanceCoef = this.currVelocity * timePassedSeconds - this.deceleration * timePassedSeconds * timePassedSeconds / 2.0F;
                        this.currX = this.startX + Math.round(distanceCoef * this.directionX);
                        this.currX = Math.min(this.currX, this.maxX);
                        this.currX = Math.max(this.currX, this.minX);
                        this.currY = this.startY + Math.round(distanceCoef * this.directionY);
                        this.currY = Math.min(this.currY, this.maxY);
                        this.currY = Math.max(this.currY, this.minY);
                        if (this.currX == this.finalX && this.currY == this.finalY) {
                            this.finished = true;
                        }
                }
            } else {
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }

            return true;
        }
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.startFlingWithFriction(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, this.physicalCoeff);
    }

    public void startFlingWithFriction(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, float physicalCoefficient) {
        this.deceleration = physicalCoefficient;
        this.mode = 1;
        this.finished = false;
        // Speed is the length of the velocity vector, and the fling lasts until it decays to zero.
        // For example, velocity (0, 1000) with deceleration 2000 gives a duration of 500 ms and a
        // distance of 1000²/4000 = 250 px, so finalY = startY + 250 before clamping.
        this.currVelocity = (float) Math.hypot((double) velocityX, (double) velocityY);
        this.duration = (int) (1000.0F * this.currVelocity / this.deceleration);
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.timePassed = 0;
        this.startX = startX;
        this.startY = startY;
        // A zero speed would divide by zero, so the direction falls back to 1. Duration and
        // distance are then 0, and the next frame snaps to the clamped start.
        this.directionX = this.currVelocity == 0.0F ? 1.0F : (float) velocityX / this.currVelocity;
        this.directionY = this.currVelocity == 0.0F ? 1.0F : (float) velocityY / this.currVelocity;
        int totalDistance = (int) (this.currVelocity * this.currVelocity / (2.0F * this.deceleration));
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.finalX = startX + Math.round((float) totalDistance * this.directionX);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = startY + Math.round((float) totalDistance * this.directionY);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    /**
     * Eases x from 0 to 1. After scaling by 8, values below 1 follow x − (1 − e^−x) and the rest
     * rise exponentially toward 1. Both branches give 0.36787945 at x = 1, so the curve is
     * continuous.
     */
    static float viscousFluid(float x) {
        x *= viscousFluidScale;
        if (x < 1.0F) {
            x -= 1.0F - (float) Math.exp((double) (-x));
        } else {
            float start = 0.36787945F;
            x = 1.0F - (float) Math.exp((double) (1.0F - x));
            x = start + 0.63212055F * x;
        }

        return x * viscousFluidNormalize;
    }

    /**
     * Uses timePassed, currX and currY from the latest computeScrollOffset. It subtracts the
     * velocity lost so far and scales deceleration by coeff, so a coeff below 1 lengthens the
     * fling. It then restarts from the current position with a new duration and a clamped target.
     * Moving startTime forward by timePassed makes the next frame count elapsed time from the last
     * computed frame.
     */
    public void extendFling(float coeff) {
        this.currVelocity -= (float) this.timePassed * this.deceleration / 1000.0F;
        this.deceleration *= coeff;
        this.duration = (int) (1000.0F * this.currVelocity / this.deceleration);
        this.startX = this.currX;
        this.startY = this.currY;
        int totalDistance = (int) (this.currVelocity * this.currVelocity / (2.0F * this.deceleration));
        this.finalX = this.startX + Math.round((float) totalDistance * this.directionX);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = this.startY + Math.round((float) totalDistance * this.directionY);
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
        this.startTime += (long) this.timePassed;
    }

    static {
        // Normalize so that viscousFluid(1.0F) == 1.0F
        float DEFAULT_VALUE = viscousFluidNormalize = 1.0F;
        // viscousFluidNormalize is 1 during this call, so the raw value at 1, about 0.99942,
        // becomes the divisor.
        viscousFluidNormalize = DEFAULT_VALUE / viscousFluid(1.0F);
    }
}
