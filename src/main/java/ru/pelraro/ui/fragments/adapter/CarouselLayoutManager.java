/*
 * Horizontal LinearLayoutManager that shrinks and fades the partly visible edge items while the
 * list scrolls, and keeps fully visible items at full size. Scaling runs inside
 * scrollHorizontallyBy, and only when the item count reaches overscrollLimit. Completed layouts
 * and the idle scroll state reset fully visible items to scale 1. Each item's two scaled views are
 * found once and cached in the item view's tag through ViewHolder.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "CarouselLayoutManager")
public class CarouselLayoutManager extends LinearLayoutManager {

    private static final Log log = Log.getLog(CarouselLayoutManager.class);

    private final Context context;
    private final float minScale;
    private final float maxScale;
    /**
     * Scroll distance in pixels over which scale falls from 1 to 0.2; for example, min 40 and max
     * 60 give (20 + 30) * 4 = 200.
     */
    private final float scaleRange;
    private final int overscrollLimit;

    public CarouselLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        maxScale = 1f;
        // Minimum item count for scaling; with a limit of 5 and 4 items, isScalingDisabled returns
        // true.
        overscrollLimit = context.getResources().getInteger(R.integer.account_avatar_overscroll_limit);
        this.context = context;
        scaleRange = (context.getResources().getDimensionPixelSize(R.dimen.account_item_min_size) / 2 +
                context.getResources().getDimensionPixelSize(R.dimen.account_item_max_size) / 2) * 4;
        minScale = 0.8f;
    }

    private void updateItemScales() {
        // Only fully visible items are reset here; partly visible items keep their scale until the
        // next scroll.
        for (int i = findFirstVisibleItemPosition(); i <= findLastVisibleItemPosition(); ++i) {
            ViewHolder viewHolder = getViewHolder(i);
            if (i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition() && viewHolder != null) {
                resetItemScale(viewHolder);
            }
        }
    }

    private float interpolate(float minValue, float maxValue, float minResult, float maxResult, float value) {
        // Linear map of value from one range onto another; for example, interpolate(0, 200, 1,
        // 0.2, 100) gives 0.6.
        return minResult + (maxResult - minResult) * (value - minValue) / (maxValue - minValue);
    }

    @Nullable
    private ViewHolder getViewHolder(int position) {
        View child = findViewByPosition(position);
        if (child == null) {
            // If the position lookup fails, the argument is used as an index among the attached
            // children.
            child = getChildAt(position);
        }
        ViewHolder holder;
        if (child != null) {
            // The holder is cached in the view's tag, so findViewById runs once per view; any
            // non-null tag is cast to this ViewHolder.
            Object tag = child.getTag();
            if (tag == null) {
                holder = new ViewHolder(child);
                child.setTag(holder);
            } else {
                holder = (ViewHolder) tag;
            }
        } else {
            return null;
        }
        return holder;
    }

    private boolean hasEnoughItems() {
        return getItemCount() >= overscrollLimit;
    }

    private void resetItemScale(ViewHolder holder) {
        applyScale(1f, 1f, holder.avatarLayout, holder.selectedCorner);
        holder.selectedCorner.setTranslationY(0);
    }

    /**
     * X takes the first value and Y the second; alpha is (y - 0.8) / 0.2 * y, so y = 0.9 gives
     * 0.45, y = 1 gives 1 and y = 0.8 gives 0.
     */
    private void applyScale(float minScaleValue, float maxScaleValue, View... views) {
        for (View view : views) {
            view.setScaleX(minScaleValue);
            view.setScaleY(maxScaleValue);
            float minAlpha = (maxScaleValue - minScale) / (maxScale - minScale) * maxScaleValue;
            view.setAlpha(minAlpha);
        }
    }

    /**
     * Items left of the fully visible range take endScale, items right of it take startScale;
     * fully visible items are left untouched.
     */
    private void updateOffscreenItem(int delta, int position, float startScale, float endScale) {
        if (position < findFirstCompletelyVisibleItemPosition()) {
            scaleItemAbove(delta, position, endScale);
        } else if (position > findLastCompletelyVisibleItemPosition()) {
            scaleItemBelow(delta, position, startScale);
        }
    }

    private void scaleItemAbove(int delta, int position, float endScale) {
        // Clamped to the range [0.8, 1] before it is applied.
        float endClampedScale = Math.max(Math.min(endScale, 1f), minScale);
        ViewHolder holder = getViewHolder(position);
        int height = holder.selectedCorner.getHeight();
        float deltaScale = Math.min(endScale, 1f) - holder.selectedCorner.getScaleY();
        if (delta > 0) {
            deltaScale = -deltaScale;
        }
        applyScale(endClampedScale, endClampedScale, holder.avatarLayout, holder.selectedCorner);
        // Shifts the corner by half the height it lost, with the sign set by scroll direction;
        // height 100 at scale 0.9 moves it 5 px.
        holder.selectedCorner.setTranslationY((height - height * endClampedScale) / 2 * (deltaScale > 0 ? 1 : -1));
    }

    private void scaleItemBelow(int delta, int position, float startScale) {
        float startClampedScale = Math.max(Math.min(startScale, 1f), minScale);
        ViewHolder holder = getViewHolder(position);
        float deltaScale = Math.min(startScale, 1f) - holder.selectedCorner.getScaleY();
        if (delta > 0) {
            deltaScale = -deltaScale;
        }
        int height = holder.selectedCorner.getHeight();

        applyScale(startClampedScale, startClampedScale, holder.avatarLayout, holder.selectedCorner);
        // Mirrors scaleItemAbove with the opposite sign, so corners on the right edge shift the
        // other way.
        holder.selectedCorner.setTranslationY((height - height * startClampedScale) / 2 * (deltaScale > 0 ? -1 : 1));
    }

    public boolean isScalingDisabled() {
        return !hasEnoughItems();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        updateItemScales();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updateItemScales();
        }
    }

    @Override
    public int scrollHorizontallyBy(int deltaX, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == HORIZONTAL && isScalingDisabled()) {
            return super.scrollHorizontallyBy(deltaX, recycler, state);
        } else if (getOrientation() == HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(deltaX, recycler, state);
            // The full scale range maps onto 0..scaleRange of scroll distance.
            float midpoint = 0 + scaleRange * 1;
            for (int i = findFirstVisibleItemPosition(); i <= findLastVisibleItemPosition(); i++) {
                ViewHolder holder = getViewHolder(i);
                if (holder == null) {
                    // The first missing holder ends the loop, so items after it keep their old
                    // scale for this scroll step.
                    return scrolled;
                }
                float d0 = 1;
                float d1 = 1 - minScale;
                float currentScale = holder.avatarLayout.getScaleX();
                // Reverses the interpolation to recover the scroll offset for the current scale;
                // with scaleX 0.9 and midpoint 200, (−0.1 × 200) / −0.8 gives 25.
                float currentFraction = 0 + ((currentScale - d0) * (midpoint - 0)) / (d1 - d0);
                float startFraction = currentFraction - deltaX;
                float endFraction = currentFraction + deltaX;
                // Continuing the example, deltaX 10 gives start 15 and end 35, which map to scales
                // 0.94 and 0.86.
                float startScale = interpolate(0, midpoint, d0, d1, startFraction);
                float endScale = interpolate(0, midpoint, d0, d1, endFraction);
                if (i >= findFirstCompletelyVisibleItemPosition() && i <= findLastCompletelyVisibleItemPosition()) {
                    resetItemScale(holder);
                } else {
                    updateOffscreenItem(deltaX, i, startScale, endScale);
                }
            }
            return scrolled;
        } else {
            // In vertical orientation no horizontal scroll is consumed.
            return 0;
        }
    }

    /**
     * The two views that are scaled, faded and shifted together for each item.
     */
    private static class ViewHolder {

        private final View avatarLayout;
        private final View selectedCorner;

        private ViewHolder(View itemView) {
            avatarLayout = itemView.findViewById(R.id.account_ava_layout);
            selectedCorner = itemView.findViewById(R.id.selected_account_corner);
        }
    }

}
