/*
 * Plays a one-time quick-actions hint over a message row. Every layout pass before the hint starts
 * schedules it to begin 600 ms later through the UI task scheduler. When it starts, it installs a
 * click listener and builds an AnimatorSet that slides the hint and pulses its arrow. When the
 * last arrow animation ends, it asks the parent QuickActionView to run a chain of scripted
 * scrolls. setDesignType must be called before the scheduled start. reset stops everything and
 * clears the started flag so the hint can run again.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.MailsTutorialPresenter;
import ru.pelraro.ui.fragments.tutorial.TutorialDesignType;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.utils.Locator;

public class QuickActionsTutorialView extends FrameLayout {

    /**
     * One interpolator instance is shared by every animator, through configureAnimator.
     */
    private final Interpolator interpolator = new FastOutSlowInInterpolator();
    /**
     * A tap dismisses through the presenter, if one is set, and then ends the tutorial on the
     * parent.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (presenterView != null) {
                presenterView.dismissQuickActionsTutorial();
            }

            // The parent must be a QuickActionView, or this cast throws; a view with no parent
            // skips the call.
            QuickActionView mailQuickActionView = (QuickActionView) getParent();
            if (mailQuickActionView != null) {
                mailQuickActionView.finishTutorial(true);
            }
        }
    };

    /**
     * Pixel width from a dimension resource; half of it is the slide distance in createAnimations.
     */
    private final int tutorialWidth;
    private final ImageView arrow;
    /**
     * Horizontal distance, in pixel offset, that the arrow moves on each pulse.
     */
    private final int smallTranslate;

    private AnimatorSet animatorSet;
    private TutorialDesignType designType;
    /**
     * Set only in startAnimation, so onLayout keeps rescheduling until the set actually starts.
     */
    private boolean started;
    private final UiTaskScheduler taskScheduler;

    /**
     * Handle for the pending delayed start; kept so a newer layout pass or reset can cancel it.
     */
    private UiTaskScheduler.CancellationToken cancellationToken;
    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startTutorial();
        }
    };
    private MailsTutorialPresenter.View presenterView;

    public QuickActionsTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.tutorial_quick_actions_layout, this, true);
        arrow = (ImageView) findViewById(R.id.tutorial_arrow);
        taskScheduler = Locator.from(context).locate(UiTaskScheduler.class);
        this.tutorialWidth =
                getResources().getDimensionPixelSize(R.dimen.quick_action_tutorial_width);
        this.smallTranslate =
                getResources().getDimensionPixelOffset(R.dimen.quick_action_tutorial_small_translate);
    }

    /**
     * When no set has been built this does nothing, and started stays false.
     */
    private void startAnimation() {
        if (animatorSet != null) {
            started = true;
            animatorSet.start();
        }
    }

    /**
     * Reads designType without a null check, so it is only called from setDesignType after the
     * field is set.
     */
    private void updateBackground() {
        if (!designType.isWithoutBackground()) {
            setBackground(getResources().getDrawable(R.drawable.tutorial_quick_actions_circle));
            arrow.setVisibility(View.VISIBLE);
        } else {
            setBackground(null);
            arrow.setVisibility(View.GONE);
        }
    }

    /**
     * Four chained scrolls, with directions 4, 5, 4, 5. Integer division drops the remainder
     * first: a translate of 250 gives idle = 2 * 9 = 18, and a duration of 350 gives
     * returnDuration = 3 * 12 = 36. The chain is then 250 px over 350 ms, 18 px over 36 ms, 18 px
     * over 36 ms after a 450 ms delay, and 268 px over 386 ms.
     */
    private QuickActionView.MessageScroll buildMiddleSwipeScroll() {
        int idle = (designType.getTranslateToLeft(getContext()) / 100) * 9;
        int returnDuration = (designType.getAnimQuickActionViewScrollDuration() / 100) * 12;

        // Built from the end of the chain backwards, because each builder needs the next scroll
        // already built.
        final QuickActionView.MessageScroll scroll5 = new QuickActionView.MessageScroll.Builder()
                .setDirection(5)
                .setDistance(designType.getTranslateToLeft(getContext()) + idle)
                .setDuration(designType.getAnimQuickActionViewScrollDuration() + returnDuration)
                .build();

        final QuickActionView.MessageScroll scroll4 = new QuickActionView.MessageScroll.Builder()
                .setDirection(4)
                .setDistance(idle)
                .setDuration(returnDuration)
                .setStartDelay(450)
                .setNext(scroll5)
                .build();

        final QuickActionView.MessageScroll scroll3 = new QuickActionView.MessageScroll.Builder()
                .setDirection(5)
                .setDistance(idle)
                .setDuration(returnDuration)
                .setNext(scroll4)
                .build();

        return new QuickActionView.MessageScroll.Builder()
                .setDirection(4)
                .setDistance(designType.getTranslateToLeft(getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .setNext(scroll3)
                .build();
    }

    /**
     * Two-step chain: the full translate in direction 4, then the same distance and duration in
     * direction 5.
     */
    private QuickActionView.MessageScroll buildSwipeScroll() {
        final QuickActionView.MessageScroll scroll4 = new QuickActionView.MessageScroll.Builder()
                .setDirection(5)
                .setDistance(designType.getTranslateToLeft(getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .build();

        return new QuickActionView.MessageScroll.Builder()
                .setDirection(4)
                .setDistance(designType.getTranslateToLeft(getContext()))
                .setDuration(designType.getAnimQuickActionViewScrollDuration())
                .setNext(scroll4)
                .build();
    }

    /**
     * Timeline, where each start delay counts after the animation it follows: slide 0–300 ms;
     * arrow out and scale up 700–1000; arrow back and scale down 1000–1300; out and up again
     * 1300–1600; back and down 1600–1900; then the scroll chain.
     */
    private void createAnimations() {
        float translation = tutorialWidth / 2f;
        PropertyValuesHolder pvhX4 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f);
        PropertyValuesHolder pvhY4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f);

        PropertyValuesHolder pvhX3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.06f, 1f);
        PropertyValuesHolder pvhY3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.06f, 1f);

        ObjectAnimator moveAnimation0 = createFloatAnimator(this, 0, 300, "translationX", 0, -translation);
        ObjectAnimator scaleAnimation0 = createHolderAnimator(this, 400, 300, pvhX4, pvhY4);
        ObjectAnimator arrowMoveAnimation0 = createFloatAnimator(arrow, 400, 300, "translationX", 0, -smallTranslate);

        // Despite its name, this scales the view back down from 1.06 to 1.
        ObjectAnimator moveAnimation1 = createHolderAnimator(this, 0, 300, pvhX3, pvhY3);
        ObjectAnimator arrowMoveAnimation1 = createFloatAnimator(arrow, 0, 300, "translationX", -smallTranslate, 0);
        ObjectAnimator scaleAnimation1 = createHolderAnimator(this, 0, 300, pvhX4, pvhY4);
        ObjectAnimator arrowMoveAnimation2 = createFloatAnimator(arrow, 0, 300, "translationX", 0, -smallTranslate);

        ObjectAnimator moveAnimation2 = createHolderAnimator(this, 0, 300, pvhX3, pvhY3);
        ObjectAnimator arrowMoveAnimation3 = createFloatAnimator(arrow, 0, 300, "translationX", -smallTranslate, 0);

        // Chosen once, when the animations are built, so a later design-type change does not
        // affect a run already built.
        final QuickActionView.MessageScroll scrollBack = designType.isMiddleSwipe() ? buildMiddleSwipeScroll() : buildSwipeScroll();
        // Android calls onAnimationEnd after onAnimationCancel as well, so the flag keeps a
        // cancelled run from starting the scroll.
        arrowMoveAnimation3.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                // Read at the moment the animation ends, so a hint detached by then starts no
                // scroll.
                QuickActionView quickActionView = (QuickActionView) getParent();
                if (quickActionView != null) {
                    quickActionView.startScroll(scrollBack);
                }

            }
        });

        // Each play(...).after(...) links the next pair to the end of one animator in the previous
        // pair; the two animators in each pair share duration and delay, so they end together.
        animatorSet = new AnimatorSet();
        animatorSet.play(moveAnimation0);
        animatorSet.play(arrowMoveAnimation0).with(scaleAnimation0).after(moveAnimation0);
        animatorSet.play(arrowMoveAnimation1).with(moveAnimation1).after(arrowMoveAnimation0);
        animatorSet.play(arrowMoveAnimation2).with(scaleAnimation1).after(moveAnimation1);
        animatorSet.play(arrowMoveAnimation3).with(moveAnimation2).after(scaleAnimation1);
    }

    /**
     * Inflates the hint without attaching it to any parent.
     */
    public static QuickActionsTutorialView inflateView(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null);
    }

    public static QuickActionsTutorialView inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Inflating with attachToRoot false still builds layout params from the parent; the view
        // is then added by hand. The root of the layout must be this class, or the cast below
        // throws.
        View view = inflater.inflate(R.layout.tutorial_quick_actions_view, parent, false);
        if (parent != null) {
            parent.addView(view);
        }
        return (QuickActionsTutorialView) view;
    }

    private ObjectAnimator configureAnimator(ObjectAnimator animator, long startDelay, long duration) {
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    private ObjectAnimator createFloatAnimator(View view, long startDelay, long duration, String property, float... values) {
        return configureAnimator(ObjectAnimator.ofFloat(view, property, values), startDelay, duration);
    }

    private ObjectAnimator createHolderAnimator(View view, long startDelay, long duration, PropertyValuesHolder... values) {
        return configureAnimator(ObjectAnimator.ofPropertyValuesHolder(view, values), startDelay, duration);
    }

    /**
     * Nulls the token after cancelling, so a later call does nothing and onLayout can store a
     * fresh one.
     */
    private void cancelPendingStart() {
        if (cancellationToken != null) {
            cancellationToken.cancel();
            cancellationToken = null;
        }
    }

    /**
     * Listeners are removed before cancel, and the arrow's end listener skips a cancelled run, so no
     * scroll starts on cancellation. Afterwards onLayout can schedule a fresh start.
     */
    public void reset() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }

        cancelPendingStart();
        // After this, a tap neither dismisses through the presenter nor ends the tutorial, until
        // startTutorial installs the listener again.
        setOnClickListener(null);
        setPresenter(null);

        started = false;
    }

    public TutorialDesignType getDesignType() {
        return designType;
    }

    public boolean isNotStarted() {
        return !started;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Debounce: each layout pass before the start replaces the pending start, so the hint
        // begins 600 ms after the last pass.
        if (!started) {
            cancelPendingStart();
            cancellationToken = taskScheduler.scheduleDelayed(600L, startRunnable);
        }
    }

    /**
     * Also swaps the background and the arrow's visibility at once, whether or not the hint has
     * started.
     */
    public void setDesignType(TutorialDesignType designType) {
        this.designType = designType;
        updateBackground();
    }

    public void setPresenter(MailsTutorialPresenter.View presenter) {
        presenterView = presenter;
    }

    /**
     * Runs from the scheduled task; without a prior setDesignType it throws here rather than
     * failing inside the animation setup.
     */
    protected void startTutorial() {
        if (designType == null) {
            throw new IllegalStateException("Design type not initialized");
        }

        // The click listener is installed only now, so taps during the initial delay do nothing.
        setOnClickListener(clickListener);

        createAnimations();
        startAnimation();

    }
}
