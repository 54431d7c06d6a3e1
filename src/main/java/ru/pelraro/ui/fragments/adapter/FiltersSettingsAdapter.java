/*
 * Lists mail filters with one ListView row each, showing the sender text, the destination folder
 * and whether letters are marked read. setFilters sorts the list and redraws. Each row tags its
 * edit, delete and info views with its filter, so one shared listener per action can tell which
 * filter was clicked. Listeners must be set before rows are first built, because they are attached
 * only when a row's views are created.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;

public class FiltersSettingsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty, so no rows appear until setFilters.
     */
    private List<Filter> filters = new ArrayList<Filter>();
    private View.OnClickListener deleteClickListener;
    private View.OnClickListener editClickListener;
    private View.OnClickListener itemClickListener;
    private final Context context;
    private boolean isMetaFolderNameAllowed;

    public FiltersSettingsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private String getFromText(int position) {
        // Only the first sender condition is read: one sender shows its value, more show the first
        // plus a count, e.g. three senders give "a, +2 " followed by the filters_mass_from string;
        // no senders give an empty string.
        for (FilterCondition condition : filters.get(position).getFrom()) {
            if (filters.get(position).getFrom().size() == 1) {
                return condition.getValue();
            } else {
                return condition.getValue() + ", +" + (filters.get(position).getFrom().size() - 1) + " " + context.getString(R.string.filters_mass_from);
            }
        }
        return "";
    }

    private String getDestFolderText(@NonNull Filter filter, @NonNull Context context) {
        // A meta folder is shown under the name for folder id 0 unless meta folder names are
        // allowed.
        if (ContextualMailBoxFolder.isMetaFolder(filter.getDestFolder()) && !isMetaFolderNameAllowed) {
            return MailBoxFolder.getName(context, 0L);
        }
        return filter.getDestFolderName(context);
    }

    private ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.filterView = ((TextView) v.findViewById(R.id.filter));
        holder.actionView = ((TextView) v.findViewById(R.id.action));
        holder.editView = v.findViewById(R.id.edit);
        // Listeners are read here, so a listener set later does not reach rows already built.
        holder.editView.setOnClickListener(editClickListener);
        holder.deleteView = v.findViewById(R.id.delete);
        holder.deleteView.setOnClickListener(deleteClickListener);
        return holder;
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setEditClickListener(View.OnClickListener editClickListener) {
        this.editClickListener = editClickListener;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a filter across setFilters.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from the layout file are
            // not applied.
            convertView = inflater.inflate(R.layout.filters_settings_list_item, null);
            convertView.setTag(createViewHolder(convertView));
            // The item listener is attached only to new rows; recycled rows keep the one they were
            // built with.
            convertView.setOnClickListener(itemClickListener);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.filterView.setText(getFromText(position));
        holder.actionView.setText(context.getString(R.string.move_to) + " " +
                getDestFolderText(filters.get(position), parent.getContext()) +
                (filters.get(position).isRead() ? ", " + context.getString(R.string.mark_as_read) : ""));
        Filter filter = filters.get(position);
        // Every tag is reset on each bind, since a recycled row may have held another filter.
        convertView.findViewById(R.id.filter_info).setTag(filter);
        holder.editView.setTag(filter);
        holder.deleteView.setTag(filter);
        return convertView;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFilters(List<Filter> filters) {
        // The given list is kept and sorted in place, so the caller's list changes order too.
        this.filters = filters;
        Collections.sort(filters, new Filter.UserComparator());
        notifyDataSetChanged();
    }

    public void setMetaFolderNameAllowed(boolean isMetaFolderNameAllowed) {
        // Takes effect on the next redraw; no notification is sent here.
        this.isMetaFolderNameAllowed = isMetaFolderNameAllowed;
    }

    private static class ViewHolder {
        TextView filterView;
        TextView actionView;
        View editView;
        View deleteView;
    }
}
