package ru.pelraro.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The "name@domain" suggestions of a login field once '@' is typed. The first preferredCount
 * entries (the domains the user turned on and the service's stable ones) stand out in bold
 * before the others.
 */
public class DomainSuggestionsAdapter extends ArrayAdapter<String> {

    private final int preferredCount;

    public DomainSuggestionsAdapter(Context context, List<String> suggestions, int preferredCount) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        this.preferredCount = preferredCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(null, position < preferredCount ? Typeface.BOLD : Typeface.NORMAL);
        return view;
    }
}
