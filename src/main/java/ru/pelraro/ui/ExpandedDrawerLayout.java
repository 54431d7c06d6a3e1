/*
 * A drawer layout that decides whether to take over a touch from three things: the base drawer's
 * own decision, a gesture detector that judges horizontal pulls, and a fixed strip around the
 * accounts list. The constructor wires the gesture detector to a scroll listener. It also adds an
 * OpenCloseListener that copies drawer state changes into the shared state field, which the scroll
 * listener reads to pick a lock mode. onInterceptTouchEvent builds the accounts strip on first use
 * and feeds every event to the detector. It never intercepts a touch inside that strip.
 */
package ru.pelraro.ui;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.pow;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.utils.MotionEventCompat;
import ru.pelraro.ui.fragments.view.UnderlyingScrollabilityDetector;
import ru.pelraro.ui.fragments.view.drawer.DrawerLayout;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ExpandedDrawerLayout")
public class ExpandedDrawerLayout extends DrawerLayout {

    private static final Log log = Log.getLog(ExpandedDrawerLayout.class);

    /**
     * Maps the integer states passed to onDrawerStateChanged to names; the declaration order
     * differs from the numbers, so lookup must go by mValue and not by ordinal.
     */
    private static enum State {
        IDLE(0),
        SETTLING(2),
        DRAGGING(1);

        /**
         * Linear search over all values; any integer other than 0, 1 or 2 throws
         * IllegalArgumentException, and that exception leaves onDrawerStateChanged.
         */
        public static State get(int value) {
            for (State state : State.values()) {
                if (state.mValue == value) {
                    return state;
                }
            }
            throw new IllegalArgumentException("value not found :" + value);
        }

        private final int mValue;

        private State(int value) {
            mValue = value;
        }
    }
    /**
     * Follows one gesture from its origin and reports whether the movement is within maxAngle of
     * horizontal, until the pointer has travelled past the catch distance; after that every query
     * returns false until the origin moves.
     */
    private static class DrawerPullingDetector {

        /**
         * Kept squared so the distance test can compare against summed squared offsets without a
         * square root.
         */
        private final double catchDistanceSquared;
        private final double maxAngle;

        private double startX;
        private double startY;
        private boolean pulled;

        public DrawerPullingDetector(double catchDistance, double maxAngle) {
            catchDistanceSquared = pow(catchDistance, 2);
            this.maxAngle = maxAngle;
        }

        private boolean isWithinAngle(double currentX, double currentY) {
            // The names are swapped: dx holds the vertical offset and dy the horizontal one, so
            // atan2(dx, dy) is the angle above horizontal, from 0 to π/2; for example, 10 px right
            // and 10 px down gives π/4, which a 30-degree limit (about 0.524 rad) rejects.
            double dx = abs(currentY - startY);
            double dy = abs(currentX - startX);
            double angle = atan2(dx, dy);
            boolean withinAngle = angle < maxAngle;
            return withinAngle;
        }

        private boolean isOutsideCatchDistance(double currentX, double currentY) {
            return pow(currentX - startX, 2) + pow(currentY - startY, 2) > catchDistanceSquared;
        }

        public boolean shouldTrack(double currentX, double currentY) {
            if (pulled) {
                return false;
            }
            // The angle is taken before pulled is set, so the call that first crosses the catch
            // distance still returns its angle result; only the calls after it return false.
            boolean withinAngle = isWithinAngle(currentX, currentY);
            if (isOutsideCatchDistance(currentX, currentY)) {
                pulled = true;
            }
            return withinAngle;
        }

        public void updateOrigin(MotionEvent motionEvent) {
            float originX = MotionEventCompat.getX(motionEvent, motionEvent.getActionIndex());
            float originY = MotionEventCompat.getY(motionEvent, motionEvent.getActionIndex());
            // Resets only when the down point changes, so repeated onScroll calls for the same
            // gesture keep the pulled flag; a new gesture starting elsewhere starts fresh.
            if (startX != originX || startY != originY) {
                startX = originX;
                startY = originY;
                pulled = false;
            }
        }

    }

    /**
     * onScroll returns true only for a rightward drag within the angle limit that no view under
     * the pointer can scroll horizontally.
     */
    private class CompositeScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        private final UnderlyingScrollabilityDetector scrollabilityDetector = new UnderlyingScrollabilityDetector();
        private final DrawerPullingDetector pullingDetector;

        {
            // Built in an instance initializer because both values need the enclosing view's
            // resources and context.
            pullingDetector = new DrawerPullingDetector(getCatchDistance(), getMaxAngle());
        }

        private double getCatchDistance() {
            Resources resources = getResources();
            return resources.getDimensionPixelSize(R.dimen.drawer_catch_distance);
        }

        /**
         * The configured angle is in degrees; it is converted to radians to match the result of
         * atan2.
         */
        private double getMaxAngle() {
            double maxAngle = Locator.from(getContext().getApplicationContext())
                    .locate(ConfigurationRepository.class)
                    .getConfiguration()
                    .getDrawerMaxAngle();
            return Math.toRadians(maxAngle);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the gesture's down event, so the detector's origin is where the gesture
            // started.
            pullingDetector.updateOrigin(e1);
            // GestureDetector reports distanceX as previous X minus current X, so a negative value
            // means the finger moved right.
            boolean dragRight = distanceX < 0;
            float scrolledInXX = MotionEventCompat.getX(e2, e2.getActionIndex());
            float scrolledInYY = MotionEventCompat.getY(e2, e2.getActionIndex());

            if (!pullingDetector.shouldTrack(scrolledInXX, scrolledInYY)) {
                return false;
            }
            // Lock mode 0 is used unless the drawer is settling; while settling, the mode is 2 for
            // a right drag and 1 otherwise.
            if (state != State.SETTLING) {
                setDrawerLockMode(0);
            } else {
                setDrawerLockMode(dragRight ? 2 : 1);
            }

            // Negating distanceX turns it into the finger's direction of travel, so this asks
            // whether a view at the pointer could scroll that way.
            boolean isScrolledInView =
                    scrollabilityDetector.canScroll(
                            ExpandedDrawerLayout.this,
                            false,
                            (int) -distanceX,
                            (int) scrolledInXX,
                            (int) scrolledInYY);

            // Same as dragRight && !isScrolledInView.
            return !(isScrolledInView || !dragRight);
        }

    }

    private class OpenCloseListener implements DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            state = State.get(newState);
            log.d("onDrawerStateChanged: new State : " + String.valueOf(state));
        }
    }

    /**
     * Cached accounts strip; it stays empty until the first intercepted event fills it.
     */
    private final Rect accountsRect = new Rect();
    private final RectF accountsRectF = new RectF();
    private final GestureDetector gestureDetector;

    @Nullable
    private State state = State.IDLE;
    @Nullable
    private View accountsView;

    public ExpandedDrawerLayout(Context context) {
        this(context, null);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandedDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new CompositeScrollGestureListener());
        gestureDetector.setIsLongpressEnabled(false);
        addDrawerListener(new OpenCloseListener());
    }

    // Drawer takes 7/9 of the screen width, capped by the maximum drawer width
    public static int getDrawerWidth(Context context) {
        // 0.7777778 is about 7/9; for a 1080 px wide display, 1080 × 0.7777778 gives 840 px after
        // the cast, before the cap is applied.
        float widthPercentage = 0.7777778f;
        int currentDrawerWidth = (int) (widthPercentage * (((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth()));
        return Math.min(currentDrawerWidth, getMaxDrawerWidth(context));
    }

    private static int getMaxDrawerWidth(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(R.dimen.nav_drawer_max_width);
    }

    /**
     * True when the left drawer is visible or open, or when the gesture detector reported the
     * event as handled.
     */
    private boolean isDrawerReachable(MotionEvent event, boolean isTap) {
        return isDrawerVisible(Gravity.LEFT) || isDrawerOpen(Gravity.LEFT) || isTap;
    }

    @NotNull
    public View getAccountsView() {
        // The lookup result is cached; a null result is not kept, so the lookup runs again on the
        // next call.
        if (accountsView == null) {
            accountsView = findViewById(R.id.accounts_recycler);
        }
        return accountsView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        View accountsRecycler = getAccountsView();

        // Filled only while empty: it takes the list's on-screen vertical extent, then spans the
        // width from 0 to the drawer width; with zero height it stays empty and is computed again
        // on the next event.
        if (accountsRect.isEmpty()) {
            accountsRecycler.getGlobalVisibleRect(accountsRect);
            accountsRect.left = 0;
            accountsRect.right = getDrawerWidth(getContext());
            accountsRectF.set(accountsRect);
        }

        float x = MotionEventCompat.getX(motionEvent, motionEvent.getActionIndex());
        float y = MotionEventCompat.getY(motionEvent, motionEvent.getActionIndex());
        // Every intercepted event goes to the detector, down events included, so its scroll
        // distances stay correct; the result feeds the reachability check.
        boolean isTap = gestureDetector.onTouchEvent(motionEvent);

        // && short-circuits, so the reachability check runs only when the base drawer itself would
        // intercept.
        boolean isDrawerReachable = super.onInterceptTouchEvent(motionEvent) && isDrawerReachable(motionEvent, isTap);
        // Touches inside the accounts strip are always left to the list.
        return !accountsRectF.contains(x, y) && isDrawerReachable;
    }
}
