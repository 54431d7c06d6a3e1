/*
 * Toolbar manager that styles a ToolbarWithTitleView from a ThemeToolbarConfiguration. The toolbar
 * is held only weakly, so each method that needs it first checks that it still exists and
 * otherwise logs and returns. setupToolbar applies height, title and background colors, the
 * navigation bar color, the title font and tinted overflow and navigation icons, in that order.
 * The margin, divider and padding hooks adjust single views with values from the configuration. It
 * adds no menu items.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.NavigationBarUtils;

@LogConfig(logTag = "LeelooSupportToolbarManager", logLevel = Level.V)
public class LeelooSupportToolbarManager extends ToolbarManager {
    private final static Log log = Log.getLog(LeelooSupportToolbarManager.class);

    /**
     * Weak, so this manager does not keep the toolbar alive once its screen is gone.
     */
    private final WeakReference<ToolbarWithTitleView> toolbarRef;

    public LeelooSupportToolbarManager(@NonNull Activity activity,
                                       ThemeToolbarConfiguration configuration,
                                       ToolbarWithTitleView toolbarWithTitleView) {
        super(activity, configuration);
        toolbarRef = new WeakReference<>(toolbarWithTitleView);
    }

    @Override
    public void applyRightMargin(@Nullable View v) {
        // A null view is skipped. Otherwise its layout params must be Toolbar.LayoutParams, or the
        // cast throws.
        if(v != null) {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) v.getLayoutParams();
            int sideMargin = configuration.getDefaultMargin();
            // Only the right margin is replaced; the other three are kept from the current params.
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, sideMargin, layoutParams.bottomMargin);
            v.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void styleDivider(View v) {
        // v must contain both divider ids; the tab divider is hidden, and the toolbar divider is
        // resized and recolored.
        View divider = v.findViewById(R.id.tabs_container_divider);
        divider.setVisibility(View.GONE);
        View toolbarDivider = v.findViewById(R.id.toolbar_layout_divider);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarDivider.getLayoutParams();
        layoutParams.height = getConfiguration().getDividerHeight();
        toolbarDivider.setLayoutParams(layoutParams);
        int dividerRes = getConfiguration().getDividerColor();
        // The background is set only while the activity is still available; the height is applied
        // either way.
        if(getActivity() != null) {
            toolbarDivider.setBackground(ContextCompat.getDrawable(getActivity(),dividerRes));
        }
    }

    @Override
    public void applyLeftMargin(View v) {
        // Expects v to sit in a LinearLayout; only the left margin changes, to the configured
        // title margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        int sideMargin = getConfiguration().getTitleLeftMargin();
        layoutParams.setMargins(sideMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        v.setLayoutParams(layoutParams);
    }

    @Override
    public void applyPadding() {
        ToolbarWithTitleView toolbarWithTitleView = toolbarRef.get();
        if(toolbarWithTitleView == null) {
            log.w("Toolbar with title is null Object");
            return;
        }

        // The same object is used both as a Toolbar and as the title view.
        Toolbar toolbar = CastUtils.checkedCastTo(toolbarWithTitleView, Toolbar.class);

        // Only top padding is set, on both the toolbar and its title. Font padding is turned off
        // on the title, so only the configured value spaces it.
        toolbar.setPadding(0, configuration.getDefaultPadding(), 0, 0);
        toolbarWithTitleView.setTitleIncludeFontPadding(false);
        toolbarWithTitleView.setTitlePadding(0, configuration.getDefaultPadding(), 0, 0);
    }

    @Override
    public void applyNavigationBarColor(Activity activity) {
        NavigationBarUtils.setNavigationBarColor(activity, configuration.getNavigationBarColor());
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater inflater) {

    }

    /**
     * Needs both the activity and the toolbar; if either is gone it logs a warning and applies
     * nothing.
     */
    @Override
    public void setupToolbar() {
        Activity activity = getActivity();
        if(activity == null) {
            log.w("Activity is null Object");
            return;
        }

        ToolbarWithTitleView toolbarWithTitleView = toolbarRef.get();
        if(toolbarWithTitleView == null) {
            log.w("Toolbar with title is null Object");
            return;
        }

        Toolbar toolbar = CastUtils.checkedCastTo(toolbarWithTitleView, Toolbar.class);

        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // Params can be null before the toolbar is attached; then the height is skipped and the
        // colors are still applied.
        if (layoutParams != null) {
            layoutParams.height = configuration.getToolbarMinHeight();
            toolbar.setLayoutParams(layoutParams);
        }
        toolbar.setTitleTextColor(configuration.getTextColor());
        toolbar.setBackgroundColor(configuration.getActionBarBackgroundColor());

        applyNavigationBarColor(activity);

        applyTitleFont(activity.getApplicationContext(), toolbarWithTitleView, Fonts.ROBOTO_REGULAR_TTF);

        // The icon is set and then read back, because the tint must go on the drawable the toolbar
        // actually holds.
        toolbar.setOverflowIcon(AppCompatResources.getDrawable(activity, configuration.getOverflowIcon()));
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null) {
            drawable.setTint(configuration.getButtonTintColor(false));
        }


        // Tinted only if the toolbar already has a navigation icon; one set later is not tinted by
        // this call.
        Drawable homeDrawable = toolbar.getNavigationIcon();
        if (homeDrawable != null) {
            homeDrawable.setTint(configuration.getButtonTint(false));

        }

    }
}
