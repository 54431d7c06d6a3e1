/*
 * Shows one text row per search suggestion, from a list that setSuggestions replaces. The adapter
 * does not notify itself, so the caller must call notifyDataSetChanged afterward, as the sectioned
 * adapter does. Each row caches its TextView in a holder stored as the view's tag.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.SearchSuggestion;

public class SimpleSearchSuggestionsAdapter extends BaseAdapter {

    private Context context;
    private List<SearchSuggestion> suggestions;

    public SimpleSearchSuggestionsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list reference as given; null means zero rows.
     */
    public void setSuggestions(List<SearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        if (suggestions != null) {
            return suggestions.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (suggestions != null) {
            return suggestions.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Requires a non-null list, because the lookup happens before any check.
        String text = suggestions.get(position).getText();
        final SuggestionHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_suggest_message, null);
            holder = new SuggestionHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.suggestion);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionHolder) convertView.getTag();
        }
        // A null text leaves a recycled row showing its previous text.
        if (text != null) {
            holder.textView.setText(text);
        }
        return convertView;
    }

    private static class SuggestionHolder {
        TextView textView;
    }
}
