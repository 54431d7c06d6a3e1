/*
 * Feeds the sign-up form's mail domain spinner from a fixed array and marks one row of the
 * drop-down as selected, using a position the caller sets.
 */
package ru.pelraro.registration.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * The mail domains of the sign-up form's spinner; the chosen one is shown selected in the drop-down.
 */
public class DomainsAdapter extends ArrayAdapter<String> {

    /**
     * Defaults to 0, so the first domain shows as selected until a position is set; a value
     * outside 0 to count minus 1 marks no row.
     */
    private int selectedItemPosition;

    public DomainsAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId,
                          @NonNull String[] domains) {
        super(context, resource, textViewResourceId, domains);
    }

    /**
     * Nothing is refreshed here; rows already on screen keep their state until they are bound
     * again.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Set to true or false on every row, because convertView may be a recycled row still
        // marked selected from another position.
        view.setSelected(position == selectedItemPosition);
        return view;
    }
}
