/*
 * Lays out and draws the row of quick-action buttons shown behind a swiped list item, inside a
 * parent that must be a QuickActionView. The parent drives it through applyOffset. When the swipe
 * leaves zero, applyOffset pulls button views from the chosen adapter's recycler and binds them.
 * When the swipe returns to zero, it removes them and returns them to the pool. In main mode the
 * buttons get collapsedWidth and stack from the right edge; in secondary mode they get
 * expandedWidth and sit at the left edge, and the first is animated as the active action over a
 * rounded background that grows with the swipe. setSwipeMetrics and both adapter setters need to
 * run before the first swipe, because applyOffset, hasActions and removeActionAt read what they
 * set.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.vk.qr.R;

import ru.pelraro.ui.quickactions.QuickActionInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.InterpolationUtilsKt;

@LogConfig(logLevel = Level.V, logTag = "QuickActionLayout")
public class QuickActionLayout extends ViewGroup {

    private final static Log LOG = Log.getLog(QuickActionLayout.class);

    /**
     * Rectangle that onDraw paints the background into. It starts empty, so nothing is drawn until
     * onLayout in main mode or applyOffset fills it.
     */
    private final Rect bounds = new Rect();
    private final MaterialShapeDrawable backgroundDrawable;
    private final int horizontalPadding;
    private final int marginTop;
    private ColorStateList defaultBackgroundTint;

    private ActionsAdapter secondaryAdapter;
    private ActionsAdapter mainAdapter;
    /**
     * First view bound in secondary mode, with its icon and label below. applyOffset animates
     * these and triggerActiveAction performs this view's action.
     */
    private View activeView;
    private ImageView activeIcon;
    private AppCompatTextView activeLabel;
    /**
     * Exact child widths used by onMeasure: collapsedWidth in main mode, and in secondary mode
     * expandedWidth, which applyOffset recomputes from the swipe.
     */
    private int collapsedWidth;
    private int expandedWidth;
    private int fullWidth;
    private float swipeDistance;
    private boolean secondaryMode = false;
    private boolean measured;
    /**
     * Offset from the previous applyOffset call. Comparing it with the new value detects a swipe
     * start (zero to non-zero) and a swipe end (back to zero).
     */
    private int swipeOffset;
    private QuickActionInfo activeActionInfo;

    public QuickActionLayout(Context context) {
        this(context, null);
    }

    public QuickActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; clearing this flag lets the background be painted
        // behind the children.
        setWillNotDraw(false);
        ShapeAppearanceModel shapeAppearanceModel =  ShapeAppearanceModel.builder(context, attrs,  R.attr.shapeAppearanceMediumComponent,  0).build();
        backgroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        defaultBackgroundTint = ColorStateList.valueOf(ContextCompat.getColor(context, com.my.mail.R.color.colorBackgroundTertiaryAlfa));
        backgroundDrawable.setFillColor(defaultBackgroundTint);
        backgroundDrawable.setCornerSize(context.getResources().getDimension(com.my.mail.R.dimen.corner_action));
        horizontalPadding = (int) context.getResources().getDimension(com.my.mail.R.dimen.padding_action);
        marginTop = (int) context.getResources().getDimension(com.my.mail.R.dimen.quick_action_margin_top);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Extra width beyond what onMeasure asked for. Each child's right edge is pulled left by
        // overswipe / childCount / 2 from the previous child's left, so the gaps add up: width
        // 400, measured 300 and two children give a 25 px gap before each child.
        float overswipe = width - getMeasuredWidth();
        int rightOffset = width - getPaddingRight();

        if (!secondaryMode) {
            for (int i = 0; i < getChildCount(); i++) {
                rightOffset = layoutRightChild(0, height, overswipe, rightOffset, i);
            }
            // Main mode keeps the background at full size, inset by horizontalPadding on every
            // side.
            bounds.set(
                    horizontalPadding,
                    horizontalPadding,
                    getMeasuredWidth() - horizontalPadding,
                    getMeasuredHeight() - horizontalPadding);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                // Secondary children all start at x = 0; the active one is positioned by the
                // translation that applyOffset sets.
                layoutLeftChild(0, height, i);
            }
        }
    }

    private void onActionClicked(View view, int viewIndex, View tag1) {
        performAction(view, viewIndex);
    }

    private void performAction(View view, int viewIndex) {
        QuickActionView parent = (QuickActionView) getParent();
        // Decides whether to close before running the action. Secondary mode asks the active
        // action's info, and main mode asks the main adapter's info at the view index.
        if (secondaryMode) {
            if (activeActionInfo.closesOnAction()) {
                parent.close();
            }
        } else {
            if (mainAdapter.getInfo(viewIndex).closesOnAction()) {
                parent.close();
            }
        }
        // The tag is the click listener stored by the actions adapter's bindView, so it runs after
        // the parent may already have started closing.
        OnClickListener tag = (OnClickListener) view.getTag();
        tag.onClick(view);
    }

    private int layoutRightChild(int t, int h, float overswipe, int rightOffset, int i) {
        View child = getChildAt(i);
        // Height is capped at the child's own width, then the child is centred vertically in h.
        int childHeight = Math.min(h, child.getMeasuredWidth());
        int cr = Math.round(rightOffset - overswipe / getChildCount() / 2f);
        int cl = cr - child.getMeasuredWidth();
        int ct = t + Math.abs(h - childHeight) / 2;
        child.layout(cl, ct, cr, ct + childHeight);

        // The returned left edge becomes the next child's right offset, so children stack
        // leftwards in index order.
        return child.getLeft();
    }

    private int layoutLeftChild(int t, int h, int i) {
        View child = getChildAt(i);
        int childHeight = Math.min(h, child.getMeasuredWidth());
        int ct = t + Math.abs(h - childHeight) / 2;
        child.layout(0, ct, child.getMeasuredWidthAndState(), ct + childHeight);
        return child.getLeft();
    }

    public boolean hasActions() {
        // Reads only the secondary adapter, so setSecondaryAdapter must have run; with the default
        // empty adapter the result is false.
        return secondaryAdapter.getCount() > 0;
    }

    public void setMainAdapter(ActionsAdapter mainAdapter) {
        this.mainAdapter = mainAdapter;
    }

    public void setSecondaryAdapter(ActionsAdapter secondaryAdapter) {
        this.secondaryAdapter = secondaryAdapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = !secondaryMode ? collapsedWidth : expandedWidth;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.AT_MOST));
        }
        int desiredWidth1 = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {

            desiredWidth1 += getChildAt(i).getMeasuredWidth();
        }

        desiredWidth1 += getPaddingRight();

        // Under EXACTLY the layout takes the spec size, and under UNSPECIFIED it takes the sum of
        // child widths plus padding. Under AT_MOST it takes the spec size only when that sum is
        // larger: AT_MOST 300 with three 120 px children and no padding sums to 360, so the width
        // is 300. Height is always the spec size.
        int width = widthSpecMode == MeasureSpec.EXACTLY || (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth1 > desiredWidth) ? desiredWidth : desiredWidth1;
        setMeasuredDimension(width, desiredHeight);
        measured = true;
    }

    public boolean isMeasured() {
        return measured;

    }

    void applyOffset(int swipeOffset, boolean mainMode) {
        // The mode is stored before binding because bindAction reads secondaryMode to choose
        // colours and the active view.
        secondaryMode = !mainMode;
        ActionsAdapter adapter = mainMode ? mainAdapter : secondaryAdapter;
        int swipeAbsolute = Math.abs(swipeOffset);
        if (this.swipeOffset == 0 && swipeAbsolute > 0) {

            // Начинаем свайп
            for (int i = 0; i < adapter.getCount(); i++) {
                bindAction(i, adapter);
            }

        } else if (swipeOffset == 0 && this.swipeOffset != 0) {
            // разблочка, нужно очистить вьюшки
            for (int i = getChildCount() - 1; i >= 0; i--) {
                removeActionAt(i);
            }
        }

        if (!mainMode && activeView != null) {
            // The active button is at least fullWidth wide and grows with the swipe beyond that:
            // swipe 500, padding 8 and fullWidth 200 give 484.
            expandedWidth = Math.max(swipeAbsolute - horizontalPadding * 2, fullWidth);
            Integer stateColor = activeActionInfo.getColor().getRightBackgroundColor();
            // Falls back to the tertiary background colour resource when the action has no
            // right-swipe background.
            int backgroundColor = stateColor != null ? stateColor : com.my.mail.R.color.colorBackgroundTertiaryAlfa;
            backgroundDrawable.setFillColor(ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                    backgroundColor)));
            // Three ratios of the same swipe distance: against the measured width, fullWidth and
            // swipeDistance. A zero divisor gives an infinite or NaN float rather than an
            // exception.
            float progress = swipeAbsolute / (float) getMeasuredWidth();
            float scaleProgress = swipeAbsolute / (float) fullWidth;
            float swipeProgress = swipeAbsolute / swipeDistance;

            float horizontalPosition = InterpolationUtilsKt.interpolate(getMeasuredWidth() - (expandedWidth / 2f), (getMeasuredWidth() - expandedWidth) / 2f, progress);
            float scale = InterpolationUtilsKt.interpolateInRange(0f, 1f, 0f, 1f, scaleProgress);
            float scaleAlpha = InterpolationUtilsKt.interpolateInRange(0f, 1f, 0f, 1f, scaleProgress);
            // The icon and label move by the same offset in opposite directions. That offset and
            // the label alpha both come from swipeProgress, using the 0.95 to 1 window passed in.
            float iconOffset = InterpolationUtilsKt.interpolateInRange(marginTop * 1.75f, 0f, 0.95f, 1f, swipeProgress);
            float labelAlpha = InterpolationUtilsKt.interpolateInRange(0f, 1f, 0.95f, 1f, swipeProgress);

            activeView.setTranslationX(horizontalPosition);
            activeView.setScaleX(scale);
            activeView.setScaleY(scale);
            activeView.setAlpha(scaleAlpha);
            activeIcon.setTranslationY(iconOffset);
            activeLabel.setTranslationY(-iconOffset);
            activeLabel.setAlpha(labelAlpha);
            // The background runs from the swipe distance back from the right edge to the right
            // edge, inset by padding: measured 400, swipe 150 and padding 8 give left 258 and
            // right 392.
            bounds.set(getMeasuredWidth() - swipeAbsolute + horizontalPadding, horizontalPadding, getMeasuredWidth() - horizontalPadding, getMeasuredHeight() - horizontalPadding);

            // The background fades together with the button, with scaleAlpha scaled to the
            // drawable's 0 to 255 alpha range.
            backgroundDrawable.setAlpha((int) (scaleAlpha * 255));

        } else {
            // Main mode, or secondary mode with nothing bound, restores the default fill and a
            // full, opaque, inset background.
            backgroundDrawable.setFillColor(defaultBackgroundTint);
            bounds.set(horizontalPadding, horizontalPadding, getMeasuredWidth() - horizontalPadding, getMeasuredHeight() - horizontalPadding);
            backgroundDrawable.setAlpha(255);
        }

        this.swipeOffset = swipeOffset;
        invalidate();
    }

    public void triggerActiveAction() {
        if (hasActions()) {
            // activeView is set only by a secondary bind, as the first action, which is why index
            // 0 is used here.
            performAction(activeView, 0);
        }
    }

    private void removeActionAt(int i) {
        View child = getChildAt(i);
        removeView(child);
        // Views go back to the main adapter's pool even in secondary mode; QuickActionsAdapter
        // gives both adapters of an item the same recycler.
        mainAdapter.getRecycler().recycle(child);
    }

    private void bindAction(int i, ActionsAdapter adapter) {
        View v = adapter.getRecycler().get();
        LOG.d("bind to action " + v + " qaButton at position " + i);
        adapter.bindView(v, i, secondaryMode);
        setClickListener(v, i);
        // In secondary mode the first bound action becomes the active one, whose icon and label
        // applyOffset animates.
        if (secondaryMode && i == 0) {
            activeView = v;
            activeActionInfo = adapter.getInfo(i);
            activeLabel = v.findViewById(com.my.mail.R.id.label);
            activeIcon = v.findViewById(R.id.icon);
        }
        // A view fresh from the pool has never been measured; an unconstrained measure gives it a
        // natural size before it is added.
        if (v.getMeasuredWidth() == 0) {
            v.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        }
        // Pooled views may still carry the alpha that applyOffset faded them to.
        v.setAlpha(1);
        addView(v);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        backgroundDrawable.setBounds(bounds);
        // An empty rectangle is skipped, for example before any layout, or when the measured size
        // is less than twice the padding.
        if (!bounds.isEmpty()) {
            backgroundDrawable.draw(canvas);
        }
    }

    private void setClickListener(View v, int position) {
        v.setOnClickListener(new LayoutClickListener(this, v, position));
    }

    /**
     * Static route from click listeners to the private click handler; onActionClicked ignores the
     * clicked-view argument.
     */
    static void dispatchClick(QuickActionLayout layout, View view, int viewIndex, View clicked) {
        layout.onActionClicked(view, viewIndex, clicked);
    }


    public ActionsAdapter getSecondaryAdapter() {
        return secondaryAdapter;
    }

    public void requestCollapse() {
        // Resets the parent only when the active action does not close on its own;
        // activeActionInfo must have been set by a secondary bind.
        if (hasActions() && !activeActionInfo.closesOnAction()) {
             ( (QuickActionView) getParent()).reset();
        }
    }

    /**
     * fullWidth is the minimum expanded width and the divisor for scale; swipeDistance is the
     * divisor for the icon and label animation.
     */
    public void setSwipeMetrics(int collapsedWidth, int fullWidth, float swipeDistance) {
        this.collapsedWidth = collapsedWidth;
        this.fullWidth = fullWidth;
        this.swipeDistance = swipeDistance;
    }
}
