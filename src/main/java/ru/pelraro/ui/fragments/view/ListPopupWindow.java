/*
 * Builds a popup whose content is a ListView over the given actions, with a fixed width from a
 * dimension resource and a height that wraps the rows. The popup takes focus and accepts outside
 * touches. ActionsAdapter reads each row's text, tag and icon from its action using the list's
 * context, and reports the action's id as the item id.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.dialogs.ArraySelectionDialog;

/**
 * A drop-down list of actions: each row shows the action's icon (if it has one) and title and
 * carries its tag; a click on a row goes to the item click listener, with the action as the
 * adapter view's item. A header view, when given, stands above the rows.
 */
public class ListPopupWindow<T extends ArraySelectionDialog.ActionEnum> extends PopupWindow {

    private final ListView listView;

    public ListPopupWindow(Context context, List<T> items, @Nullable View headerView) {
        super(context);
        listView = new ListView(context);
        if (headerView != null) {
            // The header is not selectable, so taps on it reach no listener. Positions given to
            // the listener still count it, which puts the first action at 1.
            listView.addHeaderView(headerView, null, false);
        }
        // The adapter keeps the given list itself and reads it on each layout.
        listView.setAdapter(new ActionsAdapter<>(items));
        setContentView(listView);
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.list_popup_window_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    private static final class ActionsAdapter<T extends ArraySelectionDialog.ActionEnum> extends BaseAdapter {
        private final List<T> items;

        ActionsAdapter(List<T> items) {
            this.items = items;
        }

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
            // The action's own id, which the click listener receives as its id argument.
            return items.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A recycled row is reused only if it is a TextView. Padding, text, tag and icon are
            // all set again, so nothing from its previous action remains.
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.thread_header_popup_item_padding);
            row.setPadding(padding, padding, padding, padding);
            T item = getItem(position);
            row.setText(item.toString(context));
            row.setTag(item.getTag(context));
            // An icon id of 0 leaves the start side without an icon.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            return row;
        }
    }
}
