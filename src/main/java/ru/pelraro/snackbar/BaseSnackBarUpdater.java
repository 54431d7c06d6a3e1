/*
 * Shows one snackbar view inside a parent ViewGroup. show inflates a fresh layout through the
 * delegate, attaches it and animates it in, then fills in text, action and icon from
 * SnackbarParams. If the params have a duration, it also posts a delayed dismiss on a main-thread
 * handler. Dismissal runs beginDismiss, then animateHide, then removeLayout, then notifyDismissed,
 * which fires the callback of the last applied params; subclasses override notifyDismissed to
 * chain further snackbars. Whether a snackbar is shown depends only on the layout being attached
 * to a parent. The showing, dismissing and hideInProgress flags track the animations in flight.
 */
package ru.pelraro.snackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import ru.pelraro.ui.utils.SwipeToDismissTouchListener;

public class BaseSnackBarUpdater {

    /**
     * Bound to the main looper so the delayed auto-dismiss runs on the UI thread. Scheduling and
     * cancelling share the single dismissRunnable, so removeCallbacks removes exactly the pending
     * auto-dismiss.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            beginDismiss();
        }
    };
    private final ViewGroup parent;
    private final LayoutInflater inflater;
    private BaseMailSnackBarLayout layout;
    /**
     * Starts as the no-op singleton so onShown and onDismissed can be called before any params
     * have been applied.
     */
    private SnackbarUpdater.SnackbarCallback callback = SnackbarParams.DoNothingSnackbarCallback.getInstance();
    private SnackBarDelegate delegate;

    /**
     * Prevents a second out-animation from starting if beginDismiss is called again while one is
     * still running.
     */
    private boolean hideInProgress;

    /**
     * showing is true from beginShow until the in-animation ends, and action clicks are ignored
     * during that time. dismissing is true from beginDismiss until the out-animation ends, and the
     * subclass reads it when choosing a strategy.
     */
    protected boolean showing;
    protected boolean dismissing;
    protected Context context;

    /**
     * A null value means no anchor, and the delegate then places the snackbar at the bottom.
     */
    @IdRes
    private Integer anchorId;

    /**
     * Set only by the third constructor and false otherwise. When true, FrameLayout params are
     * used instead of CoordinatorLayout params.
     */
    private boolean frameLayoutMode;

    /**
     * The context is assigned first because the delegate is built from getContext(), so it
     * receives the application context.
     */
    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, @IdRes int anchorId, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.anchorId = anchorId;
    }

    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.anchorId = null;
    }

    /**
     * Same as the other constructors, but with no anchor and an explicit choice between
     * FrameLayout and CoordinatorLayout params.
     */
    BaseSnackBarUpdater(ViewGroup parent, LayoutInflater inflater, Context context, boolean frameLayoutMode, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context.getApplicationContext();
        this.parent = parent;
        this.inflater = inflater;
        this.delegate = new SnackBarDelegate(getContext(), behavior);
        this.anchorId = null;
        this.frameLayoutMode = frameLayoutMode;
    }

    /**
     * Does nothing while a layout is attached, so show on a visible snackbar only updates its
     * content through applyParams.
     */
    private void beginShow() {
        if (!isShown()) {
            showing = true;
            animateShow();
        }
    }

    /**
     * inflateLayout must run before getTranslationOffset, because creating the layout params
     * resets the delegate's offset. For example, an anchored layout with a 16 px margin gives an
     * offset of -16.
     */
    private void animateShow() {
        inflateLayout();
        parent.addView(layout);
        // The layout starts shifted down by its current height plus the offset. The delegate then
        // animates it to the offset and scales it from 0.8 to 1 over 300 ms.
        ViewCompat.setTranslationY(layout, layout.getHeight() + delegate.getTranslationOffset());
        delegate.animateIn(layout, new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                showing = false;
                callback.onShown();
            }

            @Override
            public void onAnimationStart(View view) {
                // inflateLayout left the layout INVISIBLE. It becomes visible here, and the
                // content fades in after 70 ms over 180 ms, inside the 300 ms move.
                layout.setVisibility(View.VISIBLE);
                fadeIn(70, 180);
            }
        });
    }

    /**
     * Начата анимация скрытия
     */
    private void animateHide() {
        if(!hideInProgress) {
            hideInProgress = true;
            delegate.animateOut(layout, new ViewPropertyAnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(View view) {
                    // The flags are cleared before removeLayout, because removeLayout leads to
                    // notifyDismissed, which in a subclass may immediately show the next snackbar.
                    hideInProgress = false;
                    dismissing = false;
                    removeLayout();
                }

                @Override
                public void onAnimationStart(View view) {
                    fadeOut(0, 180);
                }
            });
        }
    }

    /**
     * Both lookups search the current layout by id on every call, so a layout must already be
     * inflated.
     */
    private Button getActionButton() {
        return (Button) layout.findViewById(R.id.a);
    }

    private TextView getMessageView() {
        return (TextView) layout.findViewById(R.id.b);
    }

    private BaseMailSnackBarLayout getSnackBarLayout() {
        return layout;
    }

    /**
     * Добавление лейаута снекбара
     */
    private void inflateLayout() {
        // attachToRoot is false, so the parent only supplies inflation context, and animateShow
        // adds the view explicitly.
        layout = (BaseMailSnackBarLayout) inflater.inflate(
                delegate.getLayoutResId(), parent, false);
        // A null outline provider gives the view no outline, so it casts no elevation shadow.
        layout.setOutlineProvider(null);
        layout.setVisibility(View.INVISIBLE);
        // The same branch is used in setAnchorId, so both paths build params the same way.
        if (frameLayoutMode) {
            layout.setLayoutParams(delegate.createFrameLayoutParams(anchorId, parent));
        } else {
            layout.setLayoutParams(delegate.createLayoutParams(anchorId, parent));
        }
        getMessageView().setVisibility(View.VISIBLE);
    }

    private void hideActionButton() {
        getActionButton().setVisibility(View.GONE);
        TextView messageView = getMessageView();
        // With no button, the right padding copies the left padding, so a left padding of 16 gives
        // 16 on both sides. showActionButton instead sets the right padding to 0 next to the
        // button.
        int sidePadding = messageView.getPaddingLeft();
        messageView.setPadding(
                sidePadding,
                messageView.getPaddingTop(),
                sidePadding,
                messageView.getPaddingBottom());
    }

    private void showActionButton(SnackbarParams params) {
        getActionButton().setVisibility(View.VISIBLE);
        getActionButton().setText(params.getActionText());
        // With the guard skipped, the raw listener stays active for repeated taps. Otherwise the
        // wrapper ignores taps during the show animation, fires once and then dismisses.
        if (params.isSkipClickGuard()) {
            getActionButton().setOnClickListener(params.getActionListener());
        } else {
            getActionButton().setOnClickListener(new OnActionClickListener(params.getActionListener()));
        }
        TextView messageView = getMessageView();
        messageView.setPadding(
                messageView.getPaddingLeft(),
                messageView.getPaddingTop(),
                0,
                messageView.getPaddingBottom());
    }

    private void setMessageIcon(@NonNull Drawable drawable, @NonNull TextView textView) {
        // The icon is placed at the left of the text at its intrinsic size, with a gap taken from
        // a dimension resource.
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        textView.setCompoundDrawablePadding(context.getResources()
                .getDimensionPixelSize(R.dimen.a));
    }

    private void setCallback(SnackbarUpdater.SnackbarCallback callback) {
        this.callback = callback;
    }

    protected void scheduleAutoDismiss(int delay) {
        // The delay is in milliseconds. With the SnackbarParams default of 1500, beginDismiss runs
        // 1.5 s later.
        handler.postDelayed(dismissRunnable, delay);
    }

    protected void cancelAutoDismiss() {
        handler.removeCallbacks(dismissRunnable);
    }

    /**
     * The action button fades only if it is already VISIBLE, so its visibility must be set before
     * this runs.
     */
    protected void fadeIn(int delay, int duration) {
        ViewCompat.setAlpha(getMessageView(), 0.f);
        ViewCompat.animate(getMessageView()).alpha(1.f).setDuration(duration).setStartDelay(delay).start();
        if (getActionButton().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionButton(), 0.f);
            ViewCompat.animate(getActionButton()).alpha(1.f).setDuration(duration).setStartDelay(delay).start();
        }
    }

    protected void fadeOut(int delay, int duration) {
        ViewCompat.setAlpha(getMessageView(), 1.f);
        ViewCompat.animate(getMessageView()).alpha(0.f).setDuration(duration).setStartDelay(delay).start();
        if (getActionButton().getVisibility() == View.VISIBLE) {
            ViewCompat.setAlpha(getActionButton(), 1.f);
            ViewCompat.animate(getActionButton()).alpha(0.f).setDuration(duration).setStartDelay(delay).start();
        }
    }

    /**
     * Обновление параметров снекбара
     */
    public void applyParams(SnackbarParams params) {
        // Updates the current layout in place, so a layout must exist, which is why show calls
        // beginShow first.
        getMessageView().setText(params.getMessage());
        getMessageView().setGravity(params.getGravity());
        if (params.getActionText() != null) {
            showActionButton(params);
        } else {
            hideActionButton();
        }
        // A Drawable takes priority over a resource id. A resource that resolves to null leaves
        // the icon unchanged.
        if (params.getIcon() != null) {
            setMessageIcon(params.getIcon(), getMessageView());
        } else if (params.getIconRes() != null) {
            Drawable drawable = ContextCompat.getDrawable(context, params.getIconRes());
            if (drawable != null) {
                setMessageIcon(drawable, getMessageView());
            }
        }
        // A null listener clears any previous click handler. Replacing the callback sends all
        // later onShown and onDismissed calls to these params' callback.
        getSnackBarLayout().setOnClickListener(params.getLayoutClickListener());
        setCallback(params.getCallback());
        if (params.isSwipeDismissible()) {
            getSnackBarLayout().setOnTouchListener(
                    new SwipeToDismissTouchListener(context, new SwipeToDismissTouchListener.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            // A swipe skips the out-animation. removeLayout fires onDismissed
                            // through notifyDismissed first, and then onSwipeDismissed runs.
                            removeLayout();
                            callback.onSwipeDismissed();
                        }
                    }));
        }
    }

    public Context getContext() {
        return context;
    }

    protected void beginDismiss() {
        // A detached layout means there is nothing to hide, so the dismissing flag stays false.
        if (isShown()) {
            dismissing = true;
            animateHide();
        }
    }

    protected void removeLayout() {
        // The attachment check means the swipe path and the animation-end path notify only once.
        // Whichever removes the view first wins, and the other finds it detached.
        if (isShown()) {
            parent.removeView(layout);
            notifyDismissed();
        }
    }

    public boolean isShown() {
        // This stays true during both the in- and out-animations, and becomes false only once the
        // view is removed or was never added.
        return layout != null && layout.getParent() != null;
    }

    public void onShowHook() {
    }

    public void destroy() {
        // Removes the view without calling notifyDismissed, so the callback is not told. It also
        // cancels any pending auto-dismiss.
        if (parent != null) {
            parent.removeView(layout);
        }
        cancelAutoDismiss();
    }

    protected void notifyDismissed() {
        callback.onDismissed();
    }

    /**
     * Устанавливает новый id, к которому будет привязан снэкбар
     */
    public void setAnchorId(Integer anchorId) {
        // Rebuilds the params of a live layout immediately, which also recomputes the delegate's
        // translation offset. A null id moves the snackbar to the bottom.
        this.anchorId = anchorId;
        if (layout != null) {
            if (frameLayoutMode) {
                layout.setLayoutParams(delegate.createFrameLayoutParams(anchorId, parent));
            } else {
                layout.setLayoutParams(delegate.createLayoutParams(anchorId, parent));
            }
        }
    }

    /**
     * Показывает снэкбар
     */
    public void show(SnackbarParams params) {
        beginShow();
        applyParams(params);
        // The previous timer is cancelled first so only the newest duration counts. For example,
        // setDuration(3000) dismisses after 3 s, while indefinite(), with a duration of -1,
        // schedules nothing.
        cancelAutoDismiss();
        if (params.hasDuration()) {
            final int duration = params.getDuration();
            scheduleAutoDismiss(duration);
        }
    }

    /**
     * Оборачиваем в каллбек для вызова показа следующего снекбара после анимации.
     */
    private class OnActionClickListener implements View.OnClickListener {

        private final View.OnClickListener wrappedListener;

        private OnActionClickListener(View.OnClickListener wrappedListener) {
            this.wrappedListener = wrappedListener;
        }

        @Override
        public void onClick(View v) {
            if (!showing) {
                // The listener is cleared before the wrapped one runs so a second tap cannot fire
                // it again. The snackbar is dismissed afterwards.
                getActionButton().setOnClickListener(null);
                wrappedListener.onClick(v);
                beginDismiss();
            }
        }
    }
}
