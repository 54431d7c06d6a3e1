/*
 * Lists people suggestions as single text rows inflated from search_suggest_message. The adapter
 * holds one list reference, which getSuggestions returns and setSuggestions replaces. Replacing
 * the list does not notify observers, so shown rows change only after the caller calls
 * notifyDataSetChanged. Changes made through the returned list reach the rows the same way.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion;

/**
 * The people section of the search suggestions: each person by name and address, or by address
 * alone when the name is empty.
 */
public class PeopleSearchSuggestionsAdapter extends BaseAdapter {

    private final Context context;
    private List<PeopleSearchSuggestion> suggestions = new ArrayList<>();

    public PeopleSearchSuggestionsAdapter(Context context) {
        this.context = context;
    }

    public List<PeopleSearchSuggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Stores the reference as given, without copying. A null list makes getCount throw
     * NullPointerException.
     */
    public void setSuggestions(List<PeopleSearchSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public PeopleSearchSuggestion getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_suggest_message, parent, false);
        }
        PeopleSearchSuggestion suggestion = getItem(position);
        TextView textView = convertView.findViewById(R.id.suggestion);
        // Name N and email E give "N <E>". A null or empty name gives just E, because
        // TextUtils.isEmpty treats null as empty.
        textView.setText(TextUtils.isEmpty(suggestion.getName())
                ? suggestion.getEmail()
                : suggestion.getName() + " <" + suggestion.getEmail() + ">");
        return convertView;
    }
}
