package ru.pelraro.ui;

import android.app.Activity;

import com.my.mail.R;

/**
 * The mail list screen on a tablet held in landscape: the side pane stays open beside the list,
 * and the content is offset by its width.
 */
public class SlideStackTabletLandscapeDelegate {

    private final Activity activity;
    private int contentOffset;

    public SlideStackTabletLandscapeDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setup() {
        contentOffset = activity.getResources().getDimensionPixelSize(R.dimen.tablet_side_pane_width);
    }

    public int getContentOffset() {
        return contentOffset;
    }
}
