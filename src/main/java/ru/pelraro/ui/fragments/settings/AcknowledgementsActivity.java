/*
 * Screen that lists acknowledgements in a RecyclerView. A sectioned adapter shows a header with
 * the formatted title, followed by named URIs read from the acknowledgements keys and values array
 * resources. The toolbar gets the title, an up icon from ToolbarConfigurator and a navigation
 * listener that finishes the activity. The status bar is set up through StatusBarConfigurator.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.utils.UriListAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AcknowledgementsActivity")
public class AcknowledgementsActivity extends BaseMailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before any findViewById, both here and in setupToolbar.
        setContentView(R.layout.acknowlegements);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.acknowledgements_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        setupToolbar();
        setupStatusBar();
    }

    private RecyclerView.Adapter createAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addSection(new HeaderAdapter());
        adapter.addSection(createUriListAdapter());
        return adapter;
    }

    private UriListAdapter createUriListAdapter() {
        // Builds the named URI entries from two array resources, one holding keys and one holding
        // values.
        List<UriListAdapter.NamedUri> uris = UriListAdapter.readNamedUris(
                this,
                R.array.acknowledgements_keys,
                R.array.acknowledgements_values
        );
        return new UriListAdapter(uris, 0);
    }

    private void setupStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    private void setupToolbar() {
        final View actionBarShadow = findViewById(R.id.action_bar_shadow);
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.acknowlegements);
        // The configurator is applied to the toolbar and its shadow, and the resulting
        // configuration supplies the up icon.
        toolbar.setNavigationIcon(new ToolbarConfigurator().configure(this, toolbar, actionBarShadow)
                .getConfiguration().getUpIcon());

        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
    }

    /**
     * Header section with a single view type, 0.
     */
    private static class HeaderAdapter extends StaticViewAdapter {
        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        protected View createView(ViewGroup parent) {
            final Context context = parent.getContext();
            // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.acknowlegements_header, parent, false);
            // The title text is formatted with the app name string.
            final String acknowlegementsTitle = context.getString(R.string.acknowlegements_title,
                    context.getString(R.string.acknowlegements_title_app_name));
            textView.setText(acknowlegementsTitle);
            return textView;
        }
    }
}
