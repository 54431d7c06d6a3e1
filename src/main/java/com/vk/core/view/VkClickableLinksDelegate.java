/*
 * Turns taps on VkClickableLinkSpan ranges inside a host text view into highlighted link clicks.
 * The host forwards each touch event to onTouch and calls onDraw while drawing. ACTION_DOWN finds
 * the span under the finger and builds a rounded highlight path from its part of each line.
 * ACTION_UP fires the span's click and the optional listener. ACTION_CANCEL, ACTION_UP and an
 * enabled long press all clear the shared linkPath and activeSpan state and redraw.
 */
package com.vk.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.vk.core.extensions.ContextExtKt;
import com.vk.core.extensions.ViewExtKt;
import com.vk.core.util.Screen;

import kotlin.jvm.functions.Function0;

/**
 * Implements OnGestureListener only to get long presses from the GestureDetector; every other
 * callback does nothing or returns false.
 */
public class VkClickableLinksDelegate implements GestureDetector.OnGestureListener {

    private LinkedView linkedView;
    /**
     * Span under the current press: set on ACTION_DOWN and cleared on up, cancel or a handled long
     * press.
     */
    private VkClickableLinkSpan activeSpan;
    private Paint highlightPaint;
    private View.OnClickListener linkClickListener;
    private @Nullable
    GestureDetector gestureDetector;
    /**
     * Gates onLongPress: while false, a long press does not consume the span.
     */
    private boolean canShowMessageOptions = false;
    /**
     * Extra x shift added to both hit-testing and the highlight path, set through
     * updatePaddingOffsets.
     */
    private int horizontalOffset = 0;
    private float cornerPathRadius = Screen.dpScale(3f);

    public VkClickableLinksDelegate(LinkedView linkedView) {
        this.linkedView = linkedView;
        highlightPaint = new Paint();

        // The flag is still false at this point, so a detector is always created here.
        if (!canShowMessageOptions) {
            gestureDetector = new GestureDetector(linkedView.getContext(), this);
        }

        highlightPaint.setAntiAlias(true);
        highlightPaint.setPathEffect(new CornerPathEffect(cornerPathRadius));
    }

    /**
     * Built in layout coordinates shifted right by padding and offset; the top padding is applied
     * only when drawing.
     */
    @Nullable
    private Path linkPath;

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // onTouch ignores the detector's return value, so these results do not affect event
        // handling.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * Clearing activeSpan here means the ACTION_UP that follows finds nothing and fires no normal
     * click.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        String link = activeSpan == null ? null : activeSpan.getLink();
        if (canShowMessageOptions && !TextUtils.isEmpty(link)) {
            activeSpan.onLongClick(linkedView.getContext());
            linkPath = null;
            activeSpan = null;
            this.linkedView.invalidate();
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    /**
     * The path's y values come from layout line bounds, so the canvas is moved down by the top
     * padding before drawing.
     */
    public void onDraw(Canvas canvas) {
        if (linkPath != null && activeSpan != null && activeSpan.isDrawHighlight()) {
            canvas.save();
            canvas.translate(0, linkedView.getPaddingTop());
            canvas.drawPath(linkPath, highlightPaint);
            canvas.restore();
        }
    }

    /**
     * Returns true only for an ACTION_DOWN that lands on a span, so the caller can claim the
     * gesture; it returns false in every other case.
     */
    public boolean onTouch(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect rect = new Rect();
            Layout layout = linkedView.getLayout();
            if (layout == null) {
                return false;
            }

            // find the text line under the touch point
            int line = -1;
            for (int i = 0; i < layout.getLineCount(); i++) {
                linkedView.getLineBounds(i, rect);
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    line = i;
                    break;
                }
            }

            if (line == -1) {
                return false;
            }

            CharSequence text = linkedView.getText();
            if (!(text instanceof Spanned)) {
                return false;
            }

            Spanned spannable = (Spanned) text;
            VkClickableLinkSpan[] spans = spannable.getSpans(0, spannable.length() - 1, VkClickableLinkSpan.class);

            if (spans.length <= 0) {
                return false;
            }
            for (VkClickableLinkSpan span : spans) {
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                int spanStartY = layout.getLineForOffset(spanStart);
                int spanEndY = layout.getLineForOffset(spanEnd);
                int lastLineEnd = layout.getLineEnd(layout.getLineCount() - 1);
                // Skips the span when the touch line is outside its lines or the span starts past
                // the laid-out text. It also skips when the touch is left of the span start on its
                // first line, or right of its end on its last line. Touch x is moved into layout
                // space first: with paddingLeft 16 and offset 0, a touch at x 50 becomes 34. The
                // right-edge test is dropped when the span reaches the end of the layout.
                if (line < spanStartY || line > spanEndY || spanStart >= lastLineEnd || (line == spanStartY && (event.getX() - linkedView.getPaddingLeft() - horizontalOffset) < layout.getPrimaryHorizontal(spanStart)) || (spanEnd < lastLineEnd && line == spanEndY && (event.getX() - linkedView.getPaddingLeft() - horizontalOffset) > layout.getPrimaryHorizontal(spanEnd))) {
                    continue;
                }

                // The first matching span wins and the loop returns right away.
                linkPath = new Path();
                activeSpan = span;

                // Keeps the span's RGB and forces alpha 0x33, so 0xFF2A5885 becomes 0x332A5885.
                // Without a span color, the paint keeps its last color, which starts as opaque
                // black.
                if (span.hasColor()) {
                    // span color with a translucent alpha
                    highlightPaint.setColor(0x33000000 | span.getColor() & 0x00FFFFFF);
                }

                // build the highlight from the span's part of every line it covers
                for (int i = spanStartY; i <= spanEndY; i++) {
                    Rect rectF = new Rect();
                    layout.getLineBounds(i, rectF);

                    // Only the first line starts at the span start; later lines start at their
                    // line start.
                    if (i == spanStartY)
                        rectF.left = Math.round(layout.getPrimaryHorizontal(spanStart));
                    else
                        rectF.left = Math.round(layout.getPrimaryHorizontal(layout.getLineStart(i)));

                    // Middle lines end at the leading edge of their last character, so that
                    // trailing character is left outside.
                    if (i == spanEndY)
                        rectF.right = Math.round(layout.getPrimaryHorizontal(spanEnd));
                    else
                        rectF.right = Math.round(layout.getPrimaryHorizontal(layout.getLineEnd(i) - 1));
                    // Negative inset grows each line's rectangle by 2dp on every side before the
                    // corner effect rounds it.
                    rectF.inset(Screen.dpScale(-2), Screen.dpScale(-2));
                    linkPath.addRect(new RectF(rectF), Path.Direction.CW);
                }
                // Only x is shifted here; onDraw adds the y shift.
                linkPath.offset(linkedView.getPaddingLeft() + horizontalOffset, 0);
                linkedView.invalidate();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && activeSpan != null) {
            // The sound, the activity lookup and both click callbacks run inside withTolerantLock;
            // the lambda returns null to satisfy Function0.
            ViewExtKt.withTolerantLock((Function0<Object>) () -> {
                linkedView.playSoundEffect(SoundEffectConstants.CLICK);

                // If the context does not resolve to an Activity, the parent chain is walked. The
                // result may still be null and is passed to onClick as is.
                Activity activity = ContextExtKt.toActivitySafe(linkedView.getContext());
                if (activity == null) {
                    activity = findActivity(linkedView.getView());
                }
                activeSpan.onClick(activity);

                if (linkClickListener != null) {
                    linkClickListener.onClick(linkedView.getView());
                }

                return null;
            });

            linkPath = null;
            activeSpan = null;
            linkedView.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture removes the highlight without clicking.
            linkPath = null;
            activeSpan = null;
            linkedView.invalidate();
        }

        return false;
    }

    /**
     * Turns on long-press handling; the null check only creates a detector if none exists.
     */
    public void setCanShowMessageOptions(boolean canShow) {
        this.canShowMessageOptions = canShow;
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(linkedView.getContext(), this);
        }
    }

    public void setOnLinkClickListener(View.OnClickListener onLinkClickListener) {
        linkClickListener = onLinkClickListener;
    }

    /**
     * Replaces the path effect so the next onDraw uses the new radius.
     */
    public void setCornerPathRadius(float cornerPathRadius) {
        this.cornerPathRadius = cornerPathRadius;
        highlightPaint.setPathEffect(new CornerPathEffect(cornerPathRadius));
    }

    public void updatePaddingOffsets(int horizontalOffset, int verticalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    /**
     * Returns the context of the first parent ViewGroup whose context is an Activity, recursing
     * upward. Returns null once a parent is not a ViewGroup.
     */
    private Activity findActivity(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            Context context = ((ViewGroup) parent).getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return findActivity((View) parent);
            }
        } else {
            return null;
        }
    }

    /**
     * Host contract whose method signatures match TextView's. getView supplies the view for the
     * click listener and the parent walk.
     */
    public interface LinkedView {
        void invalidate();

        Context getContext();

        CharSequence getText();

        TextPaint getPaint();

        void setHighlightColor(int color);

        int getPaddingLeft();

        int getPaddingTop();

        int getPaddingRight();

        int getPaddingBottom();

        Layout getLayout();

        int getLineBounds(int line, Rect bounds);

        void playSoundEffect(int soundConstant);

        View getView();
    }
}
