/*
 * Toolbar that keeps references to the child views the base Toolbar creates for itself: the title
 * text, the navigation button and the overflow menu view. Each base call that may create one of
 * these first raises a pending flag. These calls are setTitle, the navigation setters,
 * inflateMenu, getMenu and setOverflowIcon. The addView override passes every child to
 * captureChildView, which records the child by that flag and styles it once. The captured views
 * back the title setters and are exposed to subclasses; until a view is captured, the setters that
 * depend on it do nothing.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarWithTitleView;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.utils.CastUtils;

public class CustomToolbar extends Toolbar implements ToolbarWithTitleView {
    private static TextUtils.TruncateAt defaultEllipsize = TextUtils.TruncateAt.MIDDLE;
    private TextView titleView;
    private View overflowView;
    private View navigationView;
    /**
     * Raised before base calls that may create the menu view, and cleared by captureChildView on
     * capture. inflateMenu and setOverflowIcon leave it raised, so the next child added without
     * another capture counts as the overflow view.
     */
    private boolean menuInflating;
    protected TextUtils.TruncateAt titleEllipsize = defaultEllipsize;
    protected ThemeToolbarConfiguration themeConfiguration;

    /**
     * Each attached flag limits capture to once per view kind, so later children added while a
     * flag is raised are not captured again.
     */
    private boolean navigationAttached;
    private boolean titleAttached;
    private boolean overflowAttached;

    private boolean navigationPending;
    private boolean titlePending;

    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, com.vk.qr.R.attr.toolbarStyle);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Methods called from the base constructor can already have captured a navigation view,
        // and its styling creates the configuration lazily; the null check keeps that instance. A
        // title captured the same way is styled here.
        if (themeConfiguration == null) {
            themeConfiguration = createThemeConfiguration();
        }
        if (titleView != null) {
            applyTitleStyle();
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Every child, including those the base Toolbar adds for itself, passes through capture
        // before it is added.
        captureChildView(child);
        super.addView(child, params);
    }

    @Override
    public void setTitleIncludeFontPadding(boolean includePad) {
        if (titleView != null) {
            titleView.setIncludeFontPadding(includePad);
        }
    }

    @Override
    public void setTitlePadding(int start, int top, int end, int bottom) {
        if (titleView != null) {
            titleView.setPadding(start, top, end, bottom);
        }
    }

    @Override
    public void setNavigationIconTint(int color) {
        Drawable navigationIcon = getNavigationIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(color);
        }
    }

    @Override
    public void setOverflowIconTint(int color) {
        Drawable navigationIcon = getOverflowIcon();
        if (navigationIcon != null) {
            navigationIcon.setTint(color);
        }
    }

    /**
     * Tints the navigation and overflow icons with one colour.
     */
    public void setIconsColor(int color) {
        setNavigationIconTint(color);
        setOverflowIconTint(color);
    }

    ThemeToolbarConfiguration createThemeConfiguration() {
        ThemeConfigToolbarConfigurationCreator themeConfigToolbarConfigurationCreator = new ThemeConfigToolbarConfigurationCreator(getContext());
        return themeConfigToolbarConfigurationCreator.create();
    }

    @Override
    public Menu getMenu() {
        // The menu view created inside super.getMenu is captured as the overflow view. The flag is
        // cleared afterwards so later children are not taken for it.
        menuInflating = true;
        Menu menu = super.getMenu();
        menuInflating = false;
        return menu;
    }

    protected void styleNavigationIcon(ImageView navIconView) {
        // Creates the configuration on demand because this can run from the base constructor
        // before the constructor body sets it.
        if (themeConfiguration == null) {
            themeConfiguration = createThemeConfiguration();
        }
        int navWidth = themeConfiguration.getBurgerMinWidth();
        navIconView.setMinimumWidth(navWidth);
        navIconView.setScaleType(ImageView.ScaleType.FIT_START);
        navIconView.setPadding(getResources().getDimensionPixelSize(com.my.mail.R.dimen.burger_left_padding), 0, 0, 0);
    }

    protected void applyTitleStyle() {
        setTitleEllipsize(getTitleEllipsize());
        setTitleMaxLines(1);
    }

    @Override
    public void inflateMenu(int resId) {
        menuInflating = true;
        super.inflateMenu(resId);
    }

    protected TextUtils.TruncateAt getTitleEllipsize() {
        return titleEllipsize;
    }

    public View getOverflowView() {
        return overflowView;
    }

    public View getNavigationView() {
        return navigationView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    protected void captureChildView(View view) {
        if (titlePending && !titleAttached) {
            // The branches are checked in the order title, navigation, overflow, so each child is
            // captured as at most one kind.
            titleView = CastUtils.checkedCastTo(view, TextView.class);
            applyTitleStyle();
            titleAttached = true;
            titlePending = false;
        } else if (navigationPending && !navigationAttached) {
            navigationView = view;
            // The navigation child is cast to ImageView for styling, so it must be an ImageView.
            styleNavigationIcon((ImageView) navigationView);
            navigationAttached = true;
            navigationPending = false;
        } else if (menuInflating && !overflowAttached) {
            overflowView = view;
            // Overflow capture clears menuInflating itself, because inflateMenu and
            // setOverflowIcon do not clear it.
            menuInflating = false;
            overflowAttached = true;
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        if (titleView != null) {
            titleView.setEllipsize(where);
        }
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    public void setTitleMaxLines(int maxlines) {
        if (titleView != null) {
            titleView.setMaxLines(maxlines);
        }
    }

    public void setTitleAlpha(float alpha) {
        if (titleView != null) {
            titleView.setAlpha(alpha);
        }
    }

    public void setTitleTextSize(int unit, float size) {
        if (titleView != null) {
            titleView.setTextSize(unit, size);
        }
    }

    @Override
    public void setNavigationContentDescription(int resId) {
        // The flag is raised only during the base call, so only a navigation view created inside
        // that call is captured.
        navigationPending = true;
        super.setNavigationContentDescription(resId);
        navigationPending = false;
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        navigationPending = true;
        super.setNavigationIcon(icon);
        navigationPending = false;
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        navigationPending = true;
        super.setNavigationOnClickListener(listener);
        navigationPending = false;

    }

    @Override
    public void setOnCreateContextMenuListener(OnCreateContextMenuListener l) {
        super.setOnCreateContextMenuListener(l);
    }

    @Override
    public void setOverflowIcon(@Nullable Drawable icon) {
        menuInflating = true;
        super.setOverflowIcon(icon);
    }

    @Override
    public void setTitle(CharSequence title) {
        // As with navigation, only a title view created inside super.setTitle is captured.
        titlePending = true;
        super.setTitle(title);
        titlePending = false;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (titleView != null) {
            titleView.setTypeface(typeface);
        }
    }
}
