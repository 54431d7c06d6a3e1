package ru.pelraro.ui;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.util.BuildVariantHelper;

/**
 * Debug builds only: shows what a banner's binder knows about its ad (its ad tag, passed as
 * "extra_info") as selectable text.
 */
public class BannerDebugActivity extends AppCompatActivity {
    static final String EXTRA_INFO = "extra_info";

    /**
     * Whether the banners offer the debug action that opens this screen.
     */
    public static boolean isDebugBuild() {
        return BuildVariantHelper.isDebugBuild();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setTextIsSelectable(true);
        info.setText(getIntent().getStringExtra(EXTRA_INFO));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(info);
        setContentView(scrollView);
    }
}
