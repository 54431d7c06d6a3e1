package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Styles an activity's toolbar after a toolbar configuration: margins, paddings, divider,
 * navigation bar colour and menu. The activity is held weakly; both it and the configuration may
 * be null (BaseToolbarManager).
 */
public abstract class ToolbarManager {

    private final WeakReference<Activity> activityRef;
    protected final ThemeToolbarConfiguration configuration;

    protected ToolbarManager(@Nullable Activity activity, @Nullable ThemeToolbarConfiguration configuration) {
        this.activityRef = new WeakReference<>(activity);
        this.configuration = configuration;
    }

    public ThemeToolbarConfiguration getConfiguration() {
        return configuration;
    }

    @Nullable
    protected Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Sets the title's typeface from a font file under assets/ (see Fonts).
     */
    protected void applyTitleFont(Context context, ToolbarWithTitleView toolbar, String fontPath) {
        toolbar.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));
    }

    /**
     * Styles what the activity shows around a toolbar that is not made yet: its navigation bar.
     */
    public void attach(Activity activity) {
        applyNavigationBarColor(activity);
    }

    public abstract void applyRightMargin(View view);

    public abstract void styleDivider(View view);

    public abstract void applyLeftMargin(View view);

    public abstract void applyPadding();

    public abstract void applyNavigationBarColor(Activity activity);

    public abstract void inflateMenu(Menu menu, MenuInflater inflater);

    public abstract void setupToolbar();
}
