package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import java.util.List;

/**
 * A section of the options menu whose rows look like the folder list: an icon, a label and, when
 * the section has them, a more button and a progress bar. A click on a row runs its item's action.
 * Selecting an item expands the section, so subclasses can show more in the expanded row.
 */
public class FolderListSection extends OptionSection<OptionsAdapter.OptionItemInfo> {

    private static final int NO_SELECTION = -1;

    private final boolean hasMoreButton;
    private final boolean hasProgressBar;
    private int selection = NO_SELECTION;

    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> items) {
        this(context, items, false, false);
    }

    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> items, boolean hasMoreButton,
                             boolean hasProgressBar) {
        super(context, items);
        this.hasMoreButton = hasMoreButton;
        this.hasProgressBar = hasProgressBar;
    }

    /**
     * Space before the row's content, in dp.
     */
    protected int getLeadingInset() {
        return 0;
    }

    /**
     * Space after the row's content, in dp.
     */
    protected int getTrailingInset() {
        return 0;
    }

    @LayoutRes
    protected int getItemLayoutId() {
        return R.layout.folder_list_item;
    }

    /**
     * Whether the rows get the section's vertical padding.
     */
    protected boolean hasItemPadding() {
        return true;
    }

    public void setSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return selection != NO_SELECTION;
    }

    public boolean isFirstSectionItem(int position) {
        return position == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : getLayoutInflater().inflate(getItemLayoutId(), parent, false);
        bindItemView(view, position);
        view.setVisibility(isHidden() ? View.GONE : View.VISIBLE);
        return view;
    }

    protected void bindItemView(View view, int position) {
        final OptionsAdapter.OptionItemInfo item = getItem(position);
        float density = getContext().getResources().getDisplayMetrics().density;
        view.setPaddingRelative(Math.round(getLeadingInset() * density), view.getPaddingTop(),
                Math.round(getTrailingInset() * density), view.getPaddingBottom());

        ((TextView) view.findViewById(R.id.text)).setText(item.getLabel());
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        if (item.getIcon() != 0) {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
            if (item.getIconTint() != 0) {
                icon.setColorFilter(MaterialColors.getColor(icon, item.getIconTint()));
            } else {
                icon.clearColorFilter();
            }
        } else {
            icon.setVisibility(View.GONE);
        }
        view.findViewById(R.id.menu_button).setVisibility(hasMoreButton ? View.VISIBLE : View.GONE);
        view.findViewById(com.vk.qr.R.id.progress).setVisibility(hasProgressBar ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.getClickAction().run();
            }
        });
    }
}
