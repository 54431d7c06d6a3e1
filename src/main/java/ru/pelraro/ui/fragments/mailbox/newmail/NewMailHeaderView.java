package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The recipients' header of the writing screen: the To row always shows; the Cc and Bcc rows show
 * only once asked for, through the combined "Cc/Bcc" row, which then hides. The screen names the
 * rows by id (set before init) and keeps whether Cc/Bcc are open across recreation.
 */
public class NewMailHeaderView extends LinearLayout {

    private int toViewId = View.NO_ID;
    private int copyViewId = View.NO_ID;
    private int blindCopyViewId = View.NO_ID;
    private int copyBlindCopyViewId = View.NO_ID;
    private int dividerViewId = View.NO_ID;

    @Nullable
    private View copyView;
    @Nullable
    private View blindCopyView;
    @Nullable
    private View copyBlindCopyView;
    @Nullable
    private View dividerView;
    private boolean ccBccVisible;

    public NewMailHeaderView(Context context) {
        super(context);
    }

    public NewMailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToViewId(int toViewId) {
        this.toViewId = toViewId;
    }

    public void setCopyViewId(int copyViewId) {
        this.copyViewId = copyViewId;
    }

    public void setBlindCopyViewId(int blindCopyViewId) {
        this.blindCopyViewId = blindCopyViewId;
    }

    public void setCopyBlindCopyViewId(int copyBlindCopyViewId) {
        this.copyBlindCopyViewId = copyBlindCopyViewId;
    }

    public void setDividerViewId(int dividerViewId) {
        this.dividerViewId = dividerViewId;
    }

    /**
     * Looks the rows up by the ids given; a click on the combined row opens Cc and Bcc.
     */
    public void init() {
        View toView = findViewById(toViewId);
        if (toView != null) {
            toView.setVisibility(VISIBLE);
        }
        copyView = findViewById(copyViewId);
        blindCopyView = findViewById(blindCopyViewId);
        copyBlindCopyView = findViewById(copyBlindCopyViewId);
        dividerView = findViewById(dividerViewId);
        if (copyBlindCopyView != null) {
            copyBlindCopyView.setOnClickListener(v -> {
                setCcBccVisible(true);
                if (copyView != null) {
                    copyView.requestFocus();
                }
            });
        }
        applyVisibility();
    }

    public boolean isCcBccVisible() {
        return ccBccVisible;
    }

    public void setCcBccVisible(boolean ccBccVisible) {
        this.ccBccVisible = ccBccVisible;
        applyVisibility();
    }

    private void applyVisibility() {
        int rows = ccBccVisible ? VISIBLE : GONE;
        setVisibilityOf(copyView, rows);
        setVisibilityOf(blindCopyView, rows);
        setVisibilityOf(dividerView, rows);
        setVisibilityOf(copyBlindCopyView, ccBccVisible ? GONE : VISIBLE);
    }

    private static void setVisibilityOf(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
