package ru.pelraro.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The recycler of the mail lists: tells its listeners after each layout pass.
 */
public class MailList extends RecyclerView {

    private final List<LayoutListener> layoutListeners = new ArrayList<>();

    @Nullable
    private QaEnableInfo qaEnableInfo;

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
