package ru.pelraro.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Делегат, в котором происходит вычисление позиции снэкбара, текущий layoutId, анимация (исключительно через animate), layoutParams
 */
public class SnackBarDelegate {

    private static final Interpolator fastOutSlowIn = new FastOutSlowInInterpolator();
    private static final Interpolator linearOutSlowIn = new LinearOutSlowInInterpolator();

    private int translationOffset = 0;
    private Context context;
    private CoordinatorLayout.Behavior<View> behavior;

    public SnackBarDelegate(Context context, CoordinatorLayout.Behavior<View> behavior) {
        this.context = context;
        this.behavior = behavior;
    }

    private int getAnchorGravity() {
        return Gravity.TOP;
    }

    /**
     * Gravity is TOP only when an anchor id is set and found in the parent, else BOTTOM.
     */
    private int getGravity(Integer anchorId, View parent) {
        /* Определяем позицию в зависимости от того, найден ли якорь в родителе:
        без якоря снекбар прижимается к низу, с якорем - к верху
        */
        return anchorId == null || (parent.findViewById(anchorId) == null) ?
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                : Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Анимаци при появлении снэкбара. Анимируем через animate
     */
    public void animateIn(LinearLayout layout, ViewPropertyAnimatorListener listener) {
        // Starts at 80% scale and grows to full size while sliding in over 300 ms.
        layout.setScaleY(0.8f);
        layout.setScaleX(0.8f);
        ViewCompat.animate(layout)
                .translationY(translationOffset)
                .setInterpolator(linearOutSlowIn)
                .scaleY(1f)
                .scaleX(1f)
                .setDuration(300)
                .setListener(listener).start();
    }

    /**
     * Анимация исчезновения снэкбара. Анимируем через animate
     */
    public void animateOut(LinearLayout layout, ViewPropertyAnimatorListener listener) {
        ViewCompat.animate(layout)
                .translationY(translationOffset)
                .setInterpolator(fastOutSlowIn)
                .setDuration(300)
                .setListener(listener)
                .start();
    }

    /**
     * ID layout'а для снэкбара. Можно переопределить, чтобы сделать для снэкбара кастомный вид
     */
    public int getLayoutResId() {
        return R.layout.a;
    }

    public int getTranslationOffset() {
        return translationOffset;
    }

    /**
     * Создаем лейаут параметры для снекбара. Можно переопределить для кастомных layoutParams
     */
    public CoordinatorLayout.LayoutParams createLayoutParams(Integer anchorId, View parent) {
        final CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = getGravity(anchorId, parent);

        int snackBarMargin = (int) context.getResources().getDimension(R.dimen.b);
        // No top margin; the bottom margin keeps it off the parent edge.
        lp.setMargins(snackBarMargin, 0, snackBarMargin, snackBarMargin);

        // Anchoring applies only when the anchor view exists; a missing anchor falls back to
        // bottom placement.
        translationOffset = 0;
        if (anchorId != null && parent.findViewById(anchorId) != null) {
            lp.setAnchorId(anchorId);
            lp.anchorGravity = getAnchorGravity();
            lp.setBehavior(behavior);

            // Shifts the view up by the margin, e.g. a 16 px margin gives offset -16; the offset
            // is zero when no anchor is used.
            translationOffset = -snackBarMargin;
        }
        return lp;
    }


    /**
     * Frame layouts cannot anchor, so only gravity and margins are set and the offset is
     * zero.
     */
    public FrameLayout.LayoutParams createFrameLayoutParams(Integer anchorId, View parent) {
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = getGravity(anchorId, parent);
        translationOffset = 0;
        int snackBarMargin = (int) context.getResources().getDimension(R.dimen.b);
        lp.setMargins(snackBarMargin, 0, snackBarMargin, snackBarMargin);
        return lp;
    }
}
