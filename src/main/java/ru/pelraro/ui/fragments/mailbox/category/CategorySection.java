/*
 * An OptionSection that renders category view models as list rows with a tinted icon and a title,
 * and makes highlighted rows non-clickable. getView inflates select_category_item only for a new
 * row and caches its children in a ViewHolder tag. bindView then resets every field, so a recycled
 * row never keeps the state of a previous item.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.OptionSection;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.uikit.view.HightLightedLayout;

public class CategorySection extends OptionSection<SelectCategoryPresenter.View.ViewModel> {
    CategorySection(Context context, List<SelectCategoryPresenter.View.ViewModel> list) {
        super(context, list);
    }

    private void bindView(int position, ViewHolder viewHolder) {
        SelectCategoryPresenter.View.ViewModel item = getItem(position);
        // The highlight state is set on both the layout and the title so that the two always match
        // the item.
        viewHolder.layout.setHighlighted(item.isHighlighted());
        // mutate() gives this row its own drawable state, so tinting it does not recolor other
        // drawables from the same resource; item.getIcon() must name a vector drawable resource.
        Drawable icon = VectorDrawableCompat.create(viewHolder.icon.getResources(), item.getIcon(), null).mutate();
        Colorizer.colorize(icon, item.getIconTintColor());
        viewHolder.icon.setImageDrawable(icon);
        viewHolder.title.setText(item.getName());
        viewHolder.title.setHighlighted(item.isHighlighted());
    }

    private static class ViewHolder {
        HighlightedTextView title;
        ImageView icon;
        HightLightedLayout layout;

        public ViewHolder(View view) {
            this.title = (HighlightedTextView) view.findViewById(R.id.category_name);
            this.icon = (ImageView) view.findViewById(R.id.category_icon);
            this.layout = (HightLightedLayout) view.findViewById(R.id.category_layout);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Unlike CategoriesSectionedAdapter, this does not consult a base implementation: whether
        // a row is enabled depends only on its highlight flag.
        return !getItem(position).isHighlighted();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.select_category_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindView(position, viewHolder);
        return view;
    }
}
