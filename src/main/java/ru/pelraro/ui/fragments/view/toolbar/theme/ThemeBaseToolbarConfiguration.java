/*
 * Supplies toolbar colors, sizes, icons, layouts and menus from app resources. A single themeOn
 * flag switches a few of them to white or to the plain search icon. Colors and pixel sizes are
 * resolved through the inherited context on each call, while drawable, layout and menu getters
 * return resource ids for the caller to use. The spacing defaults are zero, and
 * getNavigationBarColor throws.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseMenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons;

public class ThemeBaseToolbarConfiguration extends BaseToolbarConfiguration implements ThemeToolbarConfiguration {

    /**
     * Starts false, so until setThemeOn(true) is called every flag-dependent getter returns its
     * non-theme value.
     */
    private boolean themeOn;

    public ThemeBaseToolbarConfiguration(Context context) {
        super(context);
    }

    @Override
    public boolean isThemeOn() {
        return themeOn;
    }

    @Override
    public void setThemeOn(boolean themeOn) {
        this.themeOn = themeOn;
    }

    @ColorInt
    @Override
    public int getSpinnerIconColor() {
        // With the theme on this returns white; otherwise it delegates to getSecondaryIconColor,
        // so an override of that method changes this result too.
        return themeOn ? ContextCompat.getColor(context, R.color.white) : getSecondaryIconColor();
    }

    @ColorInt
    @Override
    public int getSearchIconColor() {
        // Same pattern for the search icon: white when themed, otherwise whatever
        // getSearchToolbarIconColor returns.
        return themeOn ? ContextCompat.getColor(context, R.color.white) : getSearchToolbarIconColor();
    }

    @DrawableRes
    @Override
    public int getSearchIconRes() {
        // With the theme on this returns getSearchActionIcon's id, and otherwise
        // getColoredSearchIcon's id. Overriding either of those changes this result.
        return themeOn ? getSearchActionIcon() : getColoredSearchIcon();
    }

    @ColorInt
    @Override
    public int getActionBarBackgroundColor() {
        // Unlike the text and icon colors, the background and status bar colors ignore themeOn.
        return ContextCompat.getColor(context, R.color.action_bar_bg);
    }

    @ColorInt
    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(context, R.color.status_bar_color);
    }

    @ColorRes
    @Override
    public int getDividerColor() {
        // Returns a color resource id, not a resolved color as the getters around it do, so
        // callers must resolve it themselves.
        return R.color.divider_primary;
    }

    @Override
    public int getSecondaryIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_icon_secondary);
    }

    @ColorInt
    @Override
    public int getTextColor() {
        return ContextCompat.getColor(context, themeOn ? R.color.white : R.color.bar_text);
    }

    @Override
    public int getSearchToolbarIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon);
    }

    @Override
    public int getTitleLeftMargin() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        return context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_left_margin);
    }

    @Override
    public int getBurgerMinWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.burger_minimum_width);
    }

    @Override
    @DrawableRes
    public int getArrowDownIcon() {
        return R.drawable.ic_arrow_down_contrast;
    }

    @Override
    public int getButtonTintColor(boolean isAccent) {
        // Ignores isAccent and resolves the same resource as getButtonTint.
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    @DrawableRes
    public int getUpIcon() {
        return R.drawable.ic_action_up_normal;
    }

    @Override
    @DrawableRes
    public int getSearchActionIcon() {
        return R.drawable.ic_action_search;
    }

    @Override
    @DrawableRes
    public int getAttachIcon() {
        return R.drawable.ic_action_attach;
    }

    @DrawableRes
    @Override
    public int getOverflowIcon() {
        return R.drawable.ic_action_overflow;
    }

    @DrawableRes
    @Override
    public int getCancelIcon() {
        return R.drawable.ic_action_cancel;
    }

    @DrawableRes
    @Override
    public int getSendIcon() {
        return R.drawable.ic_action_send;
    }

    @Override
    public int getColoredSearchIcon() {
        return R.drawable.ic_search_colored;
    }

    @Override
    public int getToolbarContentHeight() {
        // Returns the same dimension as getToolbarMinHeight, so content height and minimum height
        // are always equal here.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getToolbarMinHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getDividerHeight() {
        // Reads divider_primary as a dimension, while getDividerColor uses a color resource of the
        // same name.
        return context.getResources().getDimensionPixelSize(R.dimen.divider_primary);
    }

    @LayoutRes
    @Override
    public int getAccountsSpinnerLayout() {
        return R.layout.toolbar_accounts_spinner_view;
    }

    @LayoutRes
    @Override
    public int getCustomSpinnerLayout() {
        return R.layout.toolbar_spinner_custom_view;
    }

    @LayoutRes
    @Override
    public int getAccountSpinnerDropdownLayout() {
        return R.layout.account_spinner_dropdown;
    }

    @LayoutRes
    @Override
    public int getFileBrowserSpinnerLayout() {
        return R.layout.file_browser_spinner_view;
    }

    @LayoutRes
    @Override
    public int getFileBrowserSpinnerHeaderLayout() {
        return R.layout.file_browser_spinner_header_item;
    }

    @LayoutRes
    @Override
    public int getSearchAutoCompleteLayout() {
        return R.layout.search_auto_complete_view;
    }

    @Override
    @MenuRes
    public int getNewMailMenu() {
        // Like the layout getters, the menu getters only return ids, and each screen has its own
        // menu resource.
        return R.menu.newmail;
    }

    @Override
    @MenuRes
    public int getMailViewActionsMenu() {
        return R.menu.mailview_actions;
    }

    @Override
    @MenuRes
    public int getFoldersMenu() {
        return R.menu.folders;
    }

    @Override
    @MenuRes
    public int getFinesPhotoMenu() {
        return R.menu.fines_photo_menu;
    }

    @Override
    @MenuRes
    public int getThreadsEditMenu() {
        return R.menu.threads_edit_mode;
    }

    @Override
    @MenuRes
    public int getMailsEditMenu() {
        return R.menu.mails_edit_mode;
    }

    @Override
    @MenuRes
    public int getMailsSearchMenu() {
        return R.menu.mails_search;
    }

    @Override
    @MenuRes
    public int getFileBrowserMenu() {
        return R.menu.file_browser;
    }

    @Override
    @MenuRes
    public int getBonusScreenMenu() {
        return R.menu.bonus_screen;
    }

    @Override
    @MenuRes
    public int getImageMenu() {
        return R.menu.attachments_gallery_image;
    }

    @Override
    @MenuRes
    public int getUnknownMenu() {
        return R.menu.attachments_gallery_unknow;
    }

    @DrawableRes
    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_action_send_later;
    }

    @Override
    @MenuRes
    public int getFilterEditMenu() {
        return R.menu.filter_edit;
    }

    @Override
    @MenuRes
    public int getFilterViewMenu() {
        return R.menu.filter_view;
    }

    @Override
    @MenuRes
    public int getNewFilterMenu() {
        return R.menu.filter_new;
    }

    @Override
    @MenuRes
    public int getFiltersMenu() {
        return R.menu.filters;
    }

    /**
     * Does nothing: the flag is not stored, and no getter here depends on it.
     */
    @Override
    public void setExpanded(boolean expanded){

    }

    @Override
    public Drawable getNavigationDrawable(NavigationDrawableResolver resolver) {
        // The drawable choice is left entirely to the resolver passed in.
        return resolver.resolveDrawable();
    }

    @Override
    public int getButtonTint(boolean isAccent) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getDefaultElevation() {
        // Elevation, offset, padding and margin defaults are all zero in this configuration.
        return 0;
    }

    @Override
    public int getDefaultOffset() {
        return 0;
    }

    @Override
    public int getDefaultPadding() {
        return 0;
    }

    @Override
    public int getNavigationBarColor() {
        // Throws on every call, so code that uses this configuration must not ask it for a
        // navigation bar color.
        throw new RuntimeException("Can not get navigation bar color from stub realization");
    }

    @Override
    public int getDefaultMargin() {
        return 0;
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // Creates a new BaseMenuActionIcons on each call instead of returning a cached instance.
        return new BaseMenuActionIcons();
    }

    /**
     * The shadow under the toolbar is shown in this theme.
     */
    @Override
    public int getShadowVisibility() {
        // This value is fixed and does not depend on themeOn.
        return View.VISIBLE;
    }
}
