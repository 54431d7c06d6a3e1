/*
 * Extends SectionedListAdapter so that section headers are drawn as plain divider rows rather than
 * titles, and so that rows whose category view model is highlighted cannot be clicked. A header
 * view passed back for recycling is reused; otherwise a new separator is built.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.ui.fragments.adapter.SectionedListAdapter;
import ru.pelraro.utils.ViewUtils;

public class CategoriesSectionedAdapter extends SectionedListAdapter {
    public CategoriesSectionedAdapter(Context context) {
        super(context);
    }

    // A 15dp high row with a 1dp divider line centered vertically
    @NonNull
    private View createSeparatorView(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        // A width of -1 is MATCH_PARENT, so the separator spans the full list width while its
        // height is converted from dp for the device density.
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(-1, ViewUtils.dpToPx(15.0f, context)));
        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.divider_primary));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, ViewUtils.dpToPx(1.0f, context));
        layoutParams.gravity = 16;
        frameLayout.addView(view, layoutParams);
        return frameLayout;
    }

    @Override
    protected View getHeaderView(String title, int index, View view, ViewGroup viewGroup) {
        // The title and index are ignored and a recycled view is returned without rebinding,
        // because the separator shows no per-section content.
        return view == null ? createSeparatorView(viewGroup) : view;
    }

    @Override
    public boolean isEnabled(int position) {
        // The cast runs only when the base adapter enables the position, because of
        // short-circuiting, so every position it enables must hold a category ViewModel; a
        // highlighted one is then turned off.
        return super.isEnabled(position) && !((SelectCategoryPresenter.View.ViewModel) getItem(position)).isHighlighted();
    }
}
