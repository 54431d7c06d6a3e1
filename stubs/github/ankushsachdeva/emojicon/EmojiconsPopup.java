// Stand-in for the maker's fork of the emojicon library (not the real library): the emoji panel, a popup at
// the bottom of the screen that shows either a grid of emoji or the sticker packs (a row of pack
// names over a grid of the chosen pack's stickers). Tapping an item hands it to the delegate.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmojiconsPopup extends PopupWindow {
    private static final int FIRST_EMOJI = 0x1F600;
    private static final int LAST_EMOJI = 0x1F64F;

    private final EmojiconPopupDelegate delegate;
    private final Context context;
    private final LinearLayout content;
    private final float density;

    /** Told how much room the panel takes at the bottom while the keyboard is closed (0 when hidden). */
    public interface AdditionalPaddingListener {
        void onAdditionalPaddingChanged(int padding);
    }

    /** Told when the soft keyboard opens (with its height) and closes. */
    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyboardHeight);

        void onKeyboardClose();
    }

    EmojiconsPopup(Context context, EmojiconPopupDelegate delegate) {
        super(context);
        this.context = context;
        this.delegate = delegate;
        density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Fills the panel with the given tab's content. */
    void showTab(TabType tab, int selectedGroup) {
        content.removeAllViews();
        if (tab == TabType.SMILES) {
            content.addView(smilesGrid(), fill());
        } else {
            List<StickersGroup> groups = delegate.getStickersGroups();
            content.addView(groupRow(groups, selectedGroup));
            List<Sticker> stickers = selectedGroup < groups.size()
                    ? groups.get(selectedGroup).getStickers() : Collections.<Sticker>emptyList();
            content.addView(stickersGrid(stickers), fill());
        }
    }

    private LinearLayout.LayoutParams fill() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
    }

    private GridView grid(int columnWidthDp) {
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(Math.round(columnWidthDp * density));
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setGravity(Gravity.CENTER);
        return grid;
    }

    private View smilesGrid() {
        final List<String> smiles = new ArrayList<>();
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            smiles.add(new String(Character.toChars(codePoint)));
        }
        GridView grid = grid(48);
        grid.setAdapter(new ListAdapter<String>(smiles) {
            @Override
            View bind(String smile, View reused) {
                TextView cell = reused instanceof TextView ? (TextView) reused : new TextView(context);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                cell.setGravity(Gravity.CENTER);
                cell.setText(smile);
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                delegate.onSmileClicked(smiles.get(position));
            }
        });
        return grid;
    }

    private View groupRow(List<StickersGroup> groups, int selectedGroup) {
        LinearLayout row = new LinearLayout(context);
        for (int index = 0; index < groups.size(); index++) {
            final int groupIndex = index;
            TextView name = new TextView(context);
            name.setText(groups.get(index).getName());
            int padding = Math.round(12 * density);
            name.setPadding(padding, padding, padding, padding);
            name.setActivated(index == selectedGroup);
            name.setTypeface(null, index == selectedGroup ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.showStickersGroupAt(groupIndex);
                }
            });
            row.addView(name);
        }
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(row);
        return scroller;
    }

    private View stickersGrid(final List<Sticker> stickers) {
        final int size = Math.round(72 * density);
        GridView grid = grid(80);
        grid.setAdapter(new ListAdapter<Sticker>(stickers) {
            @Override
            View bind(Sticker sticker, View reused) {
                ImageView cell = reused instanceof ImageView ? (ImageView) reused : new ImageView(context);
                cell.setLayoutParams(new GridView.LayoutParams(size, size));
                cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
                cell.setImageDrawable(null);
                EmojiImageLoader loader = delegate.imageLoader();
                if (loader != null) {
                    loader.loadInto(size, size, sticker.getImageUrl(), cell, null);
                }
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                delegate.onStickerClicked(stickers.get(position));
            }
        });
        return grid;
    }

    private abstract static class ListAdapter<T> extends BaseAdapter {
        private final List<T> items;

        ListAdapter(List<T> items) {
            this.items = items;
        }

        abstract View bind(T item, View reused);

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bind(items.get(position), convertView);
        }
    }
}
