package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.Collections;

/**
 * The one-row bonus section of the options menu. While the bonus programme has news for the
 * user, the row shows a "new" badge in its counter slot.
 */
public class BonusOptionSection extends FolderListSection {

    private boolean badgeVisible;

    public BonusOptionSection(Context context, OptionsAdapter.OptionItemInfo item) {
        super(context, Collections.singletonList(item));
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;
        notifyDataSetChanged();
    }

    @Override
    protected void bindItemView(View view, int position) {
        super.bindItemView(view, position);
        TextView badge = view.findViewById(R.id.counter);
        badge.setText(R.string.bonus_badge);
        badge.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
    }
}
