// Stand-in for the nobu_games web view library (not the real library): the vertical scroll view of
// a letter screen that stacks a header view, the letter's MailWebView (as tall as its content) and
// a footer view, reports its scrolling to a ScrollRegistry and taps to a click listener.
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MailMessageContainer extends ScrollView {
    private final FrameLayout headerSlot;
    private final FrameLayout footerSlot;
    private final MailWebView webView;
    private final GestureDetector tapDetector;
    private ScrollRegistry scrollListener;
    private ClickListener clickListener;
    private Object toolbarAnimator;
    private boolean needDrawBody = true;
    private int contentHeight;

    public MailMessageContainer(Context context) {
        this(context, null);
    }

    public MailMessageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        LinearLayout column = new LinearLayout(context) {
            @Override
            protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
                return (child != webView || needDrawBody) && super.drawChild(canvas, child, drawingTime);
            }
        };
        column.setOrientation(LinearLayout.VERTICAL);
        headerSlot = new FrameLayout(context);
        webView = new MailWebView(context);
        footerSlot = new FrameLayout(context);
        column.addView(headerSlot, matchWidth(ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(webView, matchWidth(ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(footerSlot, matchWidth(ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClicked();
                }
                return false;
            }
        });
    }

    private static LinearLayout.LayoutParams matchWidth(int height) {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /** Told of a tap anywhere on the letter. */
    public interface ClickListener {
        void onClicked();
    }

    public MailWebView getWebView() {
        return webView;
    }

    public void setHeader(View header) {
        replaceContent(headerSlot, header);
    }

    public void setFooter(View footer) {
        replaceContent(footerSlot, footer);
    }

    private static void replaceContent(FrameLayout slot, View view) {
        slot.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.addView(view);
        }
    }

    /** Sets the height of the letter's content in CSS pixels; the web view takes that height. */
    public void setContentHeight(int cssHeight) {
        contentHeight = cssHeight;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = Math.round(cssHeight * getResources().getDisplayMetrics().density);
        webView.setLayoutParams(params);
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /** Whether the letter's body is drawn. */
    public void setNeedDrawBody(boolean needDrawBody) {
        this.needDrawBody = needDrawBody;
        invalidate();
    }

    public void setScrollListener(ScrollRegistry scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /** Keeps the screen's toolbar animator; the toolbar follows the scrolling through the registry. */
    public void setToolbarAnimator(Object toolbarAnimator) {
        this.toolbarAnimator = toolbarAnimator;
    }

    public int getScrollContainerY() {
        return getScrollY();
    }

    /** The largest vertical scroll position: the content's height less the visible height. */
    public int getMaxScrollContainerY() {
        View column = getChildAt(0);
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return column == null ? 0 : Math.max(0, column.getHeight() - visibleHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, left - oldLeft, top - oldTop);
        }
    }
}
