/*
 * Adapts a list of recent mailbox searches for a suggest list. Each row shows the query text, a
 * label for its search type and an icon. setSearches replaces the list and also chooses which icon
 * the rows use. Every call to getView reports the bound row to the analytics callback.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.ui.fragments.mailbox.SearchMailsFragment;

public class RecentSearchesAdapter extends BaseAdapter {
    /**
     * Caches the three views of an inflated row. It is stored as the row's tag so recycled rows
     * skip findViewById.
     */
    private final static class ViewHolder {
        final TextView searchText;
        final ImageView searchIcon;
        final TextView typeLabel;

        private ViewHolder(TextView searchText, TextView typeLabel, ImageView searchIcon) {
            this.searchText = searchText;
            this.typeLabel = typeLabel;
            this.searchIcon = searchIcon;
        }
    }

    /**
     * Stays true until setSearches receives a non-empty list. Rows built from the constructor's
     * list therefore show the recent icon.
     */
    private boolean showRecentIcon = true;
    private List<RecentMailboxSearch> searches = new ArrayList<>();
    private final Context context;
    private final SearchMailsFragment.SuggestAnalytics analytics;

    public RecentSearchesAdapter(Context context,
                                 List<RecentMailboxSearch> list,
                                 SearchMailsFragment.SuggestAnalytics analytics) {
        this.context = context;
        // The constructor copies the list, so later changes to the caller's list do not reach the
        // adapter. setSearches, by contrast, stores the list it is given without copying.
        this.searches = new ArrayList<>(list);
        this.analytics = analytics;
    }

    private String getTypeLabel(SearchMailsFragment.SearchType searchType) {
        String label;
        // TEXT and any type without its own case get the "all" tab label. A null search type
        // throws NullPointerException at the switch.
        switch (searchType) {
            case TEXT:
            default:
                label = context.getString(R.string.tab_all);
                break;
            case SUBJECT:
                label = context.getString(R.string.tab_subject);
                break;
            case FROM:
                label = context.getString(R.string.tab_from);
                break;
            case TO:
                label = context.getString(R.string.tab_to);
                break;
        }
        return label;
    }

    @Override
    public RecentMailboxSearch getItem(int position) {
        return searches != null ? searches.get(position) : null;
    }

    @Override
    public long getItemId(int id) {
        // Ids come from RecentMailboxSearch.hashCode, so they are only as distinct as that method
        // makes them.
        return getItem(id).hashCode();
    }

    public void setSearches(List<RecentMailboxSearch> list) {
        // Decided from the new list before it is stored. An empty list selects the recent icon,
        // and a non-empty list selects the search icon.
        showRecentIcon = list.size() == 0;
        this.searches = list;
    }

    @Override
    public int getCount() {
        return searches != null ? searches.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View searchView = convertView;
        // Inflates a row only when no recycled view is passed in. A recycled view already carries
        // its ViewHolder in its tag.
        if (convertView == null) {
            searchView = LayoutInflater.from(context).inflate(R.layout.search_suggest_recent, parent, false);
            TextView searchText = (TextView) searchView.findViewById(com.vk.qr.R.id.text);
            TextView typeLabel = (TextView) searchView.findViewById(R.id.type);
            ImageView searchIcon = (ImageView) searchView.findViewById(R.id.search_icon);
            ViewHolder viewHolder = new ViewHolder(searchText, typeLabel, searchIcon);
            searchView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) searchView.getTag();
        final RecentMailboxSearch item = getItem(position);
        viewHolder.searchText.setText(item.getSearchText());
        viewHolder.typeLabel.setText(getTypeLabel(item.getSearchType()));
        viewHolder.searchIcon.setImageResource(showRecentIcon
                ? R.drawable.ic_suggest_recent
                : R.drawable.ic_suggest_search);
        // Runs on every bind, including re-binds while scrolling, so the same position can be
        // reported many times.
        analytics.onRecentSearchShown(position, item);
        return searchView;
    }
}
