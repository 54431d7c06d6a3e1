package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The address field of a letter: an optional label on the left, the address bubbles flowing over
 * as many lines as they need, the text field after the last bubble, and an optional button on the
 * right of the first line.
 * <p>
 * The label, the text field and the button are the first children; the bubbles follow them, from
 * getFirstBubbleIndex on.
 */
public class LetterView extends ViewGroup {

    /**
     * The text field moves to a line of its own when less than this part of a line is left.
     */
    private static final float MIN_EDIT_TEXT_WIDTH_RATIO = 0.3f;

    private View leftView;
    private View rightView;
    private EditText editText;

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLeftView(View view) {
        leftView = replaceFixedChild(leftView, view);
    }

    public void setRightView(View view) {
        rightView = replaceFixedChild(rightView, view);
    }

    public View getRightView() {
        return rightView;
    }

    public void setEditText(EditText editText) {
        this.editText = (EditText) replaceFixedChild(this.editText, editText);
    }

    /**
     * Puts the view in place of the old one among the first children, ahead of the bubbles.
     */
    private View replaceFixedChild(View old, View view) {
        int index = getFirstBubbleIndex();
        if (old != null) {
            index = indexOfChild(old);
            removeView(old);
        }
        if (view != null) {
            addView(view, index);
        }
        return view;
    }

    public int getFirstBubbleIndex() {
        int index = 0;
        if (leftView != null) {
            index++;
        }
        if (rightView != null) {
            index++;
        }
        if (editText != null) {
            index++;
        }
        return index;
    }

    public int getBubbleCount() {
        return getChildCount() - getFirstBubbleIndex();
    }

    /**
     * Removes every bubble; the label, the text field and the button stay.
     */
    public void clearAddresses() {
        removeViews(getFirstBubbleIndex(), getBubbleCount());
    }

    /**
     * Only bubbles can be removed; the label, the text field and the button stay.
     */
    public boolean canRemoveChildAt(int index) {
        return index >= getFirstBubbleIndex() && index < getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = arrange(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /**
     * Measures (or, with layout set, places) the children for the given width and returns the
     * height they take.
     */
    private int arrange(int width, boolean layout) {
        int left = getPaddingLeft();
        int right = width - getPaddingRight();
        int top = getPaddingTop();
        int lineWidth = Math.max(0, right - left);
        int childSpec = MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.AT_MOST);

        int lineStart = left;
        int lineEnd = right;
        int lineHeight = 0;
        if (isPresent(leftView)) {
            if (!layout) {
                leftView.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            place(leftView, lineStart, top, layout);
            lineStart += leftView.getMeasuredWidth();
            lineHeight = leftView.getMeasuredHeight();
        }
        if (isPresent(rightView)) {
            if (!layout) {
                rightView.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            lineEnd -= rightView.getMeasuredWidth();
            place(rightView, lineEnd, top, layout);
            lineHeight = Math.max(lineHeight, rightView.getMeasuredHeight());
        }

        int x = lineStart;
        for (int i = getFirstBubbleIndex(); i < getChildCount(); i++) {
            View bubble = getChildAt(i);
            if (bubble.getVisibility() == GONE) {
                continue;
            }
            if (!layout) {
                bubble.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            if (x > lineStart && x + bubble.getMeasuredWidth() > lineEnd) {
                top += lineHeight;
                lineHeight = 0;
                lineStart = left;
                lineEnd = right;
                x = lineStart;
            }
            place(bubble, x, top, layout);
            x += bubble.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, bubble.getMeasuredHeight());
        }

        if (isPresent(editText)) {
            if (x > lineStart && lineEnd - x < lineWidth * MIN_EDIT_TEXT_WIDTH_RATIO) {
                top += lineHeight;
                lineHeight = 0;
                lineEnd = right;
                x = left;
            }
            if (!layout) {
                editText.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lineEnd - x), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            place(editText, x, top, layout);
            lineHeight = Math.max(lineHeight, editText.getMeasuredHeight());
        }
        return top + lineHeight + getPaddingBottom();
    }

    private static boolean isPresent(View view) {
        return view != null && view.getVisibility() != GONE;
    }

    private static void place(View child, int x, int y, boolean layout) {
        if (layout) {
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
