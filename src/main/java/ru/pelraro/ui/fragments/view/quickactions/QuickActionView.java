package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView;
import ru.pelraro.ui.quickactions.QuickActionInfo;
import ru.pelraro.ui.quickactions.QuickActionInfoImpl;
import ru.pelraro.ui.scroller.Scroller;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A list row that slides sideways. Child 0 is the row content, the QuickActionLayout added after
 * it shows the actions in the space the content leaves. A swipe to the left reveals the main
 * actions and stays open past half their width; a swipe to the right shows the first secondary
 * action, which runs when the row is released past the swipe distance. Further children (the
 * tutorial hint, the edit-mode pulsar) are drawn over the row.
 * The swipe offset lives in a State, which the adapter keeps per item, so an open row stays open
 * when its view is recycled and bound again.
 */
@LogConfig(logLevel = Level.V, logTag = "QuickActionView")
public class QuickActionView extends ViewGroup {

    private static final Log LOG = Log.getLog(QuickActionView.class);

    /**
     * MessageScroll directions: 4 moves the content to the left, 5 moves it to the right.
     */
    public static final int DIRECTION_LEFT = 4;
    public static final int DIRECTION_RIGHT = 5;

    private static final int SCROLL_DURATION = 250;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final QuickActionScrollListener scrollListener;
    private final AnimationHandler animationHandler;
    private final int actionLayoutId;
    private final int collapsedWidth;
    private final int fullWidth;
    private final float swipeDistance;
    private final int touchSlop;
    private final int minFlingVelocity;

    private State state;
    private ActionsAdapter mainAdapter;
    private ActionsAdapter secondaryAdapter;
    private QAViewListener viewListener;
    private MailsTutorialPresenter.View tutorialListener;
    private boolean vibrationEnabled;
    private boolean swipeRightEnabled = true;
    private boolean tutorialMode;
    private boolean thresholdPassed;
    private float flingVelocity;

    public QuickActionView(Context context) {
        this(context, null);
    }

    public QuickActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        scrollListener = new QuickActionScrollListener();
        gestureDetector = new GestureDetector(context, scrollListener);
        animationHandler = new AnimationHandler();
        actionLayoutId = com.my.mail.R.layout.quick_action_button;
        collapsedWidth = getResources().getDimensionPixelSize(com.my.mail.R.dimen.quick_action_width);
        fullWidth = getResources().getDimensionPixelSize(com.my.mail.R.dimen.quick_action_full_width);
        swipeDistance = getResources().getDimension(com.my.mail.R.dimen.quick_action_swipe_distance);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setState(new State(this));
    }

    /**
     * Runs one step of a MessageScroll chain on the view; ScrollRunnable posts it.
     */
    public static void performScroll(QuickActionView view, MessageScroll scroll) {
        int distance = view.state.getDistance();
        int target = scroll.direction == DIRECTION_LEFT ? distance - scroll.distance : distance + scroll.distance;
        view.state.setScrollerMessage(scroll.direction);
        view.animationHandler.scroll(distance, target, scroll.duration, scroll.next);
    }

    public Scroller getScroller() {
        return scroller;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public QuickActionScrollListener getScrollListener() {
        return scrollListener;
    }

    public AnimationHandler getAnimationHandler() {
        return animationHandler;
    }

    public int getActionLayoutId() {
        return actionLayoutId;
    }

    public void setViewListener(QAViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public void setTutorialListener(MailsTutorialPresenter.View tutorialListener) {
        this.tutorialListener = tutorialListener;
    }

    public void setVibrationEnabled(boolean vibrationEnabled) {
        this.vibrationEnabled = vibrationEnabled;
    }

    public void setSwipeRightEnabled(boolean swipeRightEnabled) {
        this.swipeRightEnabled = swipeRightEnabled;
    }

    public void setMainAdapter(ActionsAdapter mainAdapter) {
        this.mainAdapter = mainAdapter;
        QuickActionLayout layout = getActionLayout();
        if (layout != null) {
            layout.setMainAdapter(mainAdapter);
        }
    }

    public void setSecondaryAdapter(ActionsAdapter secondaryAdapter) {
        this.secondaryAdapter = secondaryAdapter;
        QuickActionLayout layout = getActionLayout();
        if (layout != null) {
            layout.setSecondaryAdapter(secondaryAdapter);
        }
    }

    /**
     * Takes over the item's state: its helpers now drive this view, and its offset is shown.
     * The actions bound for the previous state go back to the recycler first.
     */
    public void setState(State state) {
        int old = 0;
        if (this.state != null) {
            this.state.getAnimationHandler().stop();
            old = this.state.getDistance();
        }
        applyToLayout(old, 0);
        this.state = state;
        state.getScrollListener().view = this;
        state.getAnimationHandler().view = this;
        applyToLayout(0, state.getDistance());
        requestLayout();
    }

    public void setTutorialMode(boolean tutorialMode) {
        this.tutorialMode = tutorialMode;
    }

    /**
     * The row is closed at once and stops reacting to the finger while the hint plays on it.
     */
    public void prepareForTutorial() {
        reset();
        setTutorialMode(true);
    }

    public void stopTutorialAnimation() {
        state.getAnimationHandler().stop();
        reset();
    }

    public void finishTutorial(boolean animate) {
        state.getAnimationHandler().stop();
        setTutorialMode(false);
        if (animate) {
            close();
        } else {
            reset();
        }
    }

    public boolean hasQuickActionsTutorial() {
        return findChild(QuickActionsTutorialView.class) != null;
    }

    public boolean hasPulsar() {
        return findChild(PulsarCircleView.class) != null;
    }

    /**
     * Starts the scroll chain after the first scroll's delay.
     */
    public void startScroll(MessageScroll scroll) {
        state.getAnimationHandler().post(scroll);
    }

    /**
     * Slides the row back to its closed position.
     */
    public void close() {
        if (state.getDistance() != 0) {
            state.setScrollerMessage(DIRECTION_RIGHT);
            state.getAnimationHandler().scroll(state.getDistance(), 0, SCROLL_DURATION, null);
        }
    }

    /**
     * Closes the row at once, without animation.
     */
    public void reset() {
        state.getAnimationHandler().stop();
        state.setDragging(false);
        setDistance(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (tutorialMode) {
            return false;
        }
        state.getGestureDetector().onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state.getAnimationHandler().stop();
                state.setCurX(ev.getX());
                state.setCurY(ev.getY());
                state.setLastX(ev.getX());
                state.setDragging(false);
                flingVelocity = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiped(ev);
            default:
                return state.isDragging();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tutorialMode) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch: keep it so that the moves come here.
                state.getGestureDetector().onTouchEvent(ev);
                state.setCurX(ev.getX());
                state.setCurY(ev.getY());
                state.setLastX(ev.getX());
                flingVelocity = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                state.getGestureDetector().onTouchEvent(ev);
                if (!state.isDragging() && !startDragIfSwiped(ev)) {
                    return true;
                }
                int delta = Math.round(ev.getX() - state.getLastX());
                state.setLastX(ev.getX());
                setDistance(clampDistance(state.getDistance() + delta));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state.getGestureDetector().onTouchEvent(ev);
                if (state.isDragging()) {
                    state.setDragging(false);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A horizontal move beyond the touch slop starts the drag; the list may not scroll until the
     * finger is lifted.
     */
    private boolean startDragIfSwiped(MotionEvent ev) {
        float dx = ev.getX() - state.getCurX();
        float dy = ev.getY() - state.getCurY();
        if (!state.isDragging() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            state.setDragging(true);
            state.setLastX(ev.getX());
            getParent().requestDisallowInterceptTouchEvent(true);
            if (tutorialListener != null && hasPulsar()) {
                tutorialListener.hidePulsarTutorial();
            }
        }
        return state.isDragging();
    }

    /**
     * The right side opens only when right swipes are on and there is a secondary action.
     */
    private int clampDistance(int distance) {
        int max = canSwipeRight() ? getWidth() : 0;
        return Math.max(-getWidth(), Math.min(max, distance));
    }

    private boolean canSwipeRight() {
        return swipeRightEnabled && secondaryAdapter != null && secondaryAdapter.getCount() > 0;
    }

    private void onFling(float velocityX) {
        if (state.isDragging() && Math.abs(velocityX) >= minFlingVelocity) {
            flingVelocity = velocityX;
        }
    }

    /**
     * After the finger is lifted: the main actions stay open past half their width (or on a fling
     * to the left), the secondary action runs past the swipe distance; anything else closes.
     */
    private void settle() {
        int distance = state.getDistance();
        if (distance < 0) {
            int openWidth = getOpenWidth();
            boolean open = flingVelocity < 0 || (flingVelocity == 0 && -distance > openWidth / 2);
            state.setScrollerMessage(open ? DIRECTION_LEFT : DIRECTION_RIGHT);
            state.getAnimationHandler().scroll(distance, open ? -openWidth : 0, SCROLL_DURATION, null);
        } else if (distance > 0) {
            QuickActionLayout layout = getActionLayout();
            if (distance >= swipeDistance && layout != null && layout.hasActions()) {
                QuickActionInfo info = secondaryAdapter.getInfo(0);
                String analyticId = info instanceof QuickActionInfoImpl ? ((QuickActionInfoImpl) info).getAnalyticId() : null;
                if (viewListener != null && analyticId != null) {
                    viewListener.onRightSwipeAction(analyticId);
                }
                layout.triggerActiveAction();
                layout.requestCollapse();
            } else {
                close();
            }
        }
        flingVelocity = 0;
    }

    private int getOpenWidth() {
        QuickActionLayout layout = getActionLayout();
        int padding = layout != null ? layout.getPaddingLeft() + layout.getPaddingRight() : 0;
        int count = mainAdapter != null ? mainAdapter.getCount() : 0;
        return Math.min(getWidth(), count * collapsedWidth + padding);
    }

    /**
     * Moves the row to the given offset (negative: to the left) and tells the listener when the
     * row leaves or comes back to its closed position.
     */
    void setDistance(int distance) {
        int old = state.getDistance();
        if (old == distance) {
            return;
        }
        if (old == 0 && distance > 0 && state.isDragging() && viewListener != null) {
            viewListener.onRightSwipeStart();
        }
        showOffset(distance);
        if (distance > 0 && vibrationEnabled && !thresholdPassed && distance >= swipeDistance) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        thresholdPassed = distance > 0 && distance >= swipeDistance;
        if (viewListener != null) {
            if (old == 0) {
                viewListener.onOpened();
            } else if (distance == 0) {
                viewListener.onClosed();
            }
        }
    }

    /**
     * Binds the actions of the side the offset opens; a change of side first gives the other
     * side's action views back.
     */
    private void showOffset(int distance) {
        applyToLayout(state.getDistance(), distance);
        state.setDistance(distance);
        requestLayout();
        invalidate();
    }

    private void applyToLayout(int old, int distance) {
        QuickActionLayout layout = getActionLayout();
        if (layout != null) {
            if (old != 0 && distance != 0 && (old < 0) != (distance < 0)) {
                layout.applyOffset(0, old < 0);
            }
            if (old != 0 || distance != 0) {
                layout.applyOffset(distance, distance < 0 || (distance == 0 && old < 0));
            }
        }
    }

    private QuickActionLayout getActionLayout() {
        return findChild(QuickActionLayout.class);
    }

    private <V extends View> V findChild(Class<V> type) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof QuickActionLayout) {
            QuickActionLayout layout = (QuickActionLayout) child;
            layout.setSwipeMetrics(collapsedWidth, fullWidth, swipeDistance);
            layout.setMainAdapter(mainAdapter);
            layout.setSecondaryAdapter(secondaryAdapter);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && !(content instanceof QuickActionLayout)) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            height = content.getMeasuredHeight();
        }
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                continue;
            }
            if (child instanceof QuickActionLayout) {
                int mode = state.getDistance() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                child.measure(MeasureSpec.makeMeasureSpec(width, mode), exactHeight);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The content is shifted by the offset. The actions fill the uncovered strip on the right
     * (left swipe) or the full row width ending at the content's left edge (right swipe, where
     * QuickActionLayout draws only the uncovered part). Overlays sit at the right edge, centred.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int distance = state.getDistance();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content && !(child instanceof QuickActionLayout)) {
                child.layout(distance, 0, distance + width, height);
            } else if (child instanceof QuickActionLayout) {
                if (distance > 0) {
                    child.layout(distance - width, 0, distance, height);
                } else {
                    child.layout(width + distance, 0, width, height);
                }
            } else {
                int top = (height - child.getMeasuredHeight()) / 2;
                child.layout(width - child.getMeasuredWidth(), top, width, top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * What a list row wants to hear from its view.
     */
    public interface QAViewListener {
        void onOpened();

        void onClosed();

        void onRightSwipeAction(String value);

        void onRightSwipeStart();
    }

    /**
     * Forwards flings to the view of the state that owns it.
     */
    public static class QuickActionScrollListener extends GestureDetector.SimpleOnGestureListener {
        private QuickActionView view;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (view != null) {
                view.onFling(velocityX);
            }
            return false;
        }
    }

    /**
     * Drives the scroller on the main thread, one frame per message, and starts the next scroll
     * of a chain when one ends.
     */
    public static class AnimationHandler extends Handler {
        private static final int MSG_FRAME = 1;
        private static final long FRAME_DELAY = 16;

        private QuickActionView view;
        private MessageScroll next;

        public AnimationHandler() {
            super(Looper.getMainLooper());
        }

        void post(MessageScroll scroll) {
            if (view != null) {
                view.postDelayed(new ScrollRunnable(view, scroll), scroll.startDelay);
            }
        }

        void scroll(int from, int to, int duration, MessageScroll next) {
            if (view == null) {
                return;
            }
            this.next = next;
            removeMessages(MSG_FRAME);
            view.state.getScroller().startScroll(from, 0, to - from, 0, duration);
            sendEmptyMessage(MSG_FRAME);
        }

        void stop() {
            removeMessages(MSG_FRAME);
            next = null;
            if (view != null) {
                view.state.getScroller().abortAnimation();
                view.state.setScrollerMessage(-1);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_FRAME || view == null) {
                return;
            }
            Scroller scroller = view.state.getScroller();
            boolean running = scroller.computeScrollOffset();
            view.setDistance(scroller.getCurrX());
            if (running && !scroller.isFinished()) {
                sendEmptyMessageDelayed(MSG_FRAME, FRAME_DELAY);
            } else {
                view.state.setScrollerMessage(-1);
                MessageScroll chained = next;
                next = null;
                if (chained != null) {
                    post(chained);
                }
            }
        }
    }

    /**
     * One step of a scripted scroll: direction (4 left, 5 right), distance in pixels, duration,
     * the delay before it starts, and the step that follows it.
     */
    public static class MessageScroll {
        final int direction;
        final int distance;
        final int duration;
        final long startDelay;
        final MessageScroll next;

        private MessageScroll(Builder builder) {
            this.direction = builder.direction;
            this.distance = builder.distance;
            this.duration = builder.duration;
            this.startDelay = builder.startDelay;
            this.next = builder.next;
        }

        public static class Builder {
            private int direction = DIRECTION_LEFT;
            private int distance;
            private int duration = SCROLL_DURATION;
            private long startDelay;
            private MessageScroll next;

            public Builder setDirection(int direction) {
                this.direction = direction;
                return this;
            }

            public Builder setDistance(int distance) {
                this.distance = distance;
                return this;
            }

            public Builder setDuration(int duration) {
                this.duration = duration;
                return this;
            }

            public Builder setStartDelay(long startDelay) {
                this.startDelay = startDelay;
                return this;
            }

            public Builder setNext(MessageScroll next) {
                this.next = next;
                return this;
            }

            public MessageScroll build() {
                return new MessageScroll(this);
            }
        }
    }
}
