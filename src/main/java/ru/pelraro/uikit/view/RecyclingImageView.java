package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the lists and avatars. Once recycling is allowed, the view lets go of its drawable
 * when it leaves the window, so the image loader can reuse the bitmap behind it.
 */
public class RecyclingImageView extends ImageView {

    private boolean recyclingAllowed;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void allowRecycling() {
        recyclingAllowed = true;
    }

    /**
     * Back to the first state, for a view that is bound again: its drawable stays when it leaves
     * the window until recycling is allowed anew.
     */
    public void reset() {
        recyclingAllowed = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (recyclingAllowed) {
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }
}
