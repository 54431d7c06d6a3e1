/*
 * Declares everything a themed toolbar needs from one place: colours, sizes, icons, layouts and
 * menu resources, plus a navigation drawable built through the caller's resolver.
 * MediaBrowserActivity, for one, takes its file browser menu and up icon from here rather than
 * naming resources itself, so an implementation such as PortalToolbarConfiguration restyles each
 * screen that reads it. Apart from the getters, only setExpanded and setThemeOn take state from
 * the caller.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * A toolbar configuration that follows the app's colour theme.
 */
public interface ThemeToolbarConfiguration extends ToolbarConfiguration {
    int getActionBarBackgroundColor();
    int getDividerColor();
    int getSecondaryIconColor();
    int getSearchToolbarIconColor();
    int getTitleLeftMargin();
    int getBurgerMinWidth();
    @DrawableRes
    int getArrowDownIcon();
    /**
     * One getter serves both kinds of button; isAccent picks which of the two tints is returned.
     */
    int getButtonTintColor(boolean isAccent);
    @DrawableRes
    int getUpIcon();
    @DrawableRes
    int getSearchActionIcon();
    @DrawableRes
    int getAttachIcon();
    int getOverflowIcon();
    int getCancelIcon();
    int getColoredSearchIcon();
    int getToolbarContentHeight();
    int getToolbarMinHeight();
    int getDividerHeight();
    int getAccountsSpinnerLayout();
    int getCustomSpinnerLayout();
    int getAccountSpinnerDropdownLayout();
    int getFileBrowserSpinnerLayout();
    int getFileBrowserSpinnerHeaderLayout();
    int getSearchAutoCompleteLayout();
    @MenuRes
    int getNewMailMenu();
    @MenuRes
    int getMailViewActionsMenu();
    @MenuRes
    int getFoldersMenu();
    @MenuRes
    int getFinesPhotoMenu();
    @MenuRes
    int getMailsSearchMenu();
    @MenuRes
    int getFileBrowserMenu();
    @MenuRes
    int getBonusScreenMenu();
    @MenuRes
    int getFilterEditMenu();
    @MenuRes
    int getFilterViewMenu();
    @MenuRes
    int getNewFilterMenu();
    @MenuRes
    int getFiltersMenu();
    void setExpanded(boolean expanded);
    /**
     * Unlike the icon getters, which return resource ids, this returns a ready Drawable made with
     * the resolver the caller passes in.
     */
    Drawable getNavigationDrawable(NavigationDrawableResolver resolver);
    int getDefaultElevation();
    int getDefaultOffset();
    int getDefaultPadding();
    int getNavigationBarColor();

    /**
     * The colour of the status bar above the toolbar.
     */
    @ColorInt
    int getStatusBarColor();
    int getDefaultMargin();
    MenuActionIcons getMenuActionIcons();
    int getShadowVisibility();

    /**
     * Whether a theme picture lies behind the toolbar; its text and icons are then drawn light.
     */
    boolean isThemeOn();

    /**
     * Counterpart of isThemeOn: the caller tells the configuration whether a theme picture lies
     * behind the toolbar.
     */
    void setThemeOn(boolean themeOn);

    /**
     * A colour value, not a resource id, as the annotation marks.
     */
    @ColorInt
    int getSpinnerIconColor();

    @ColorInt
    int getSearchIconColor();

    /**
     * A drawable resource id, unlike getSearchIconColor above, which is a colour value.
     */
    @DrawableRes
    int getSearchIconRes();
}
