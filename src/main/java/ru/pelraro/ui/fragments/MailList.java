package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.my.mail.R;

/**
 * The recycler of the mail lists: tells its listeners after each layout pass.
 */
public class MailList extends RecyclerView {

    private final List<LayoutListener> layoutListeners = new ArrayList<>();

    @Nullable
    private QaEnableInfo qaEnableInfo;

    @Nullable
    private View tutorialHeader;
    /**
     * Set while a gesture that began on the tutorial header goes on; its events go to the header.
     */
    private boolean tutorialHeaderTouched;
    private int tutorialHeaderTop;

    public MailList(@NonNull Context context) {
        super(context);
    }

    public MailList(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MailList(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The pull-to-refresh layout around this list asks the list whether it can still scroll up,
     * so a pull starts a refresh only at the list's top (the list need not be its direct child).
     */
    public void setSwipeRefreshLayout(@NonNull SwipeRefreshLayout layout) {
        layout.setOnChildScrollUpCallback((parent, child) -> canScrollVertically(-1));
    }

    /**
     * The tutorial header that the list's decoration draws above the first row. It is never
     * attached to a window, so the list hands it the gestures that begin on it (its close button
     * listens to them).
     */
    public void addTutorialHeader(@NonNull View header) {
        tutorialHeader = header;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tutorialHeaderTouched = isOnTutorialHeader(event);
        }
        if (!tutorialHeaderTouched || tutorialHeader == null) {
            return super.dispatchTouchEvent(event);
        }
        MotionEvent headerEvent = MotionEvent.obtain(event);
        headerEvent.offsetLocation(0, -tutorialHeaderTop);
        tutorialHeader.dispatchTouchEvent(headerEvent);
        headerEvent.recycle();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            tutorialHeaderTouched = false;
        }
        return true;
    }

    /**
     * The header is on screen while the decoration marks the list as showing it and the first row
     * is the adapter's first; it lies right above that row (and its top margin), as the decoration
     * draws it.
     */
    private boolean isOnTutorialHeader(MotionEvent event) {
        if (tutorialHeader == null || !Boolean.TRUE.equals(getTag(R.id.tutorial_header_tag_key)) || getChildCount() == 0) {
            return false;
        }
        View firstChild = getChildAt(0);
        if (getChildAdapterPosition(firstChild) != 0) {
            return false;
        }
        ViewGroup.LayoutParams params = firstChild.getLayoutParams();
        int topMargin = params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).topMargin : 0;
        tutorialHeaderTop = firstChild.getTop() - topMargin - tutorialHeader.getHeight();
        float y = event.getY();
        return y >= tutorialHeaderTop && y < tutorialHeaderTop + tutorialHeader.getHeight();
    }

    public void addLayoutListener(@NonNull LayoutListener listener) {
        layoutListeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (LayoutListener listener : layoutListeners) {
            listener.onLayoutChanged();
        }
    }

    /**
     * Stops a running scroll, so that the picture drawn next shows the rows where they stay.
     */
    public void prepareForSnapshot() {
        stopScroll();
    }

    /**
     * Tells whether the rows' quick actions may be used now (not while the list is edited).
     */
    public void setQaEnableInfo(@Nullable QaEnableInfo qaEnableInfo) {
        this.qaEnableInfo = qaEnableInfo;
    }

    public interface QaEnableInfo {
        boolean isQaEnabled();
    }

    public interface LayoutListener {
        void onLayoutChanged();
    }
}
