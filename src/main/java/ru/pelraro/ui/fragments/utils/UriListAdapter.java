/*
 * Copies the given links into a fixed list, inflates the platform's one-text row for each, and
 * binds the link's name to the text and a view intent for its address to the row's click.
 * readNamedUris builds such a list from two array resources. Every row reports the single view
 * type passed to the constructor.
 */
package ru.pelraro.ui.fragments.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of named links; tapping a row opens its address in the browser.
 */
public class UriListAdapter extends RecyclerView.Adapter<UriListAdapter.ViewHolder> {

    private final List<NamedUri> uris;
    /**
     * Returned for every position; onCreateViewHolder ignores the type it receives, since all rows
     * share one layout.
     */
    private final int viewType;

    /**
     * @param viewType the view type the rows report
     */
    public UriListAdapter(List<NamedUri> uris, int viewType) {
        // A wrapped copy, so later changes to the caller's list do not alter the rows.
        this.uris = Collections.unmodifiableList(new ArrayList<>(uris));
        this.viewType = viewType;
    }

    /**
     * Pairs the names of one array resource with the addresses of another, by position; extra
     * entries of the longer array are left out.
     */
    public static List<NamedUri> readNamedUris(Context context, @ArrayRes int namesRes, @ArrayRes int urisRes) {
        Resources resources = context.getResources();
        String[] names = resources.getStringArray(namesRes);
        String[] addresses = resources.getStringArray(urisRes);
        List<NamedUri> result = new ArrayList<>();
        // Stops at the shorter array: 5 names and 3 addresses give 3 entries.
        for (int i = 0; i < Math.min(names.length, addresses.length); i++) {
            result.add(new NamedUri(names[i], Uri.parse(addresses[i])));
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The platform's single-line layout; its text view has the id text1, which the holder
        // looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so that the click listener below can capture it.
        final NamedUri namedUri = uris.get(position);
        holder.title.setText(namedUri.getName());
        // Set again on each bind so that a reused row opens the address of the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, namedUri.getUri()));
            }
        });
    }

    public static class NamedUri {
        private final String name;
        private final Uri uri;

        public NamedUri(String name, Uri uri) {
            this.name = name;
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public Uri getUri() {
            return uri;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // Found once per holder and reused on every bind.
            title = itemView.findViewById(android.R.id.text1);
        }
    }
}
