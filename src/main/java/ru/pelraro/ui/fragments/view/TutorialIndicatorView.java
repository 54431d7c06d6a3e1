/*
 * Uses a RecyclerView as the dot strip: the nested adapter makes one dot per page of the attached
 * pager's adapter and fades every dot except the one whose position equals selected. setViewPager
 * takes the starting page and rebuilds all dots; after that onPageSelected moves the selection by
 * rebinding just two items. Scroll progress and scroll state are ignored, so a dot switches only
 * when the pager reports a new selected page.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a pager, one per page; the dot of the current page is opaque, the others are
 * faded. It follows the pager as its page change listener.
 */
public class TutorialIndicatorView extends RecyclerView implements ViewPager.OnPageChangeListener {

    /**
     * Converted to pixels per dot: at density 1.5 a dot is 12 px with 6 px margins on each side,
     * 24 px per slot.
     */
    private static final int DOT_SIZE_DP = 8;
    private static final float FADED_ALPHA = 0.3f;

    @Nullable
    private ViewPager viewPager;
    private int selected;

    public TutorialIndicatorView(@NonNull Context context) {
        super(context);
        init();
    }

    public TutorialIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAdapter(new DotsAdapter());
    }

    /**
     * Reads the current page and rebuilds every dot, since the item count comes from this pager;
     * later page changes reach this view only if it is added as the pager's listener.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        selected = viewPager.getCurrentItem();
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the old and new dots are rebound: going from page 0 to 2 fades dot 0 to 0.3 and
        // makes dot 2 opaque.
        int previous = selected;
        selected = position;
        getAdapter().notifyItemChanged(previous);
        getAdapter().notifyItemChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class DotsAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = (int) (DOT_SIZE_DP * parent.getResources().getDisplayMetrics().density);
            View dot = new View(parent.getContext());
            MarginLayoutParams params = new MarginLayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            // RecyclerView needs its own LayoutParams; wrapping the margin params keeps the
            // margins.
            dot.setLayoutParams(new LayoutParams(params));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Opaque white fill; the fading comes from the view's alpha set in onBindViewHolder.
            circle.setColor(0xFFFFFFFF);
            dot.setBackground(circle);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(dot) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setAlpha(position == selected ? 1f : FADED_ALPHA);
        }

        @Override
        public int getItemCount() {
            // No pager, or a pager without an adapter, means no dots.
            return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        }
    }
}
