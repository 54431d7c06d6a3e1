/*
 * Builds menu items for the account-settings screen. Each public create method pairs one drawable
 * with one string resource and passes them, along with the click action, to createItem. createItem
 * resolves the label to text through the stored context and attaches the same two theme attributes
 * as tints. Labels are resolved when the item is made, so an item keeps the text of the context's
 * locale at that moment. Instances come only from create, because the constructor is private.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * Makes the menu items of the account-settings screen: each item gets its icon, the icon's tints
 * and its label, and runs the given action when tapped.
 */
public class OptionItemInfoFactoryCreator {

    /**
     * Used only to turn label resources into strings.
     */
    private final Context context;

    /**
     * Private, so create is the only way to get a factory.
     */
    private OptionItemInfoFactoryCreator(Context context) {
        this.context = context;
    }

    /**
     * Returns a new factory on each call; nothing is cached.
     */
    public static OptionItemInfoFactoryCreator create(Context context) {
        return new OptionItemInfoFactoryCreator(context);
    }

    /**
     * The action is stored in the item and not run here; FolderListSection runs it when the row is
     * tapped.
     */
    public OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_payments, R.string.payments);
    }

    public OptionsAdapter.OptionItemInfo createQuotaItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_quota, R.string.contactlistmenu_quota);
    }

    public OptionsAdapter.OptionItemInfo createPortalItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_portal, R.string.menu_item_portal);
    }

    public OptionsAdapter.OptionItemInfo createTasksPortalItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_tasks, R.string.menu_item_tasks);
    }

    public OptionsAdapter.OptionItemInfo createCalendarPortalItem(Runnable clickAction) {
        // Uses the plain calendar string rather than a menu_item_ label.
        return createItem(clickAction, R.drawable.ic_menu_calendar, R.string.calendar);
    }

    public OptionsAdapter.OptionItemInfo createBonusItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_bonus, R.string.menu_item_bonus);
    }

    public OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_marusia, R.string.menu_item_marusia);
    }

    public OptionsAdapter.OptionItemInfo createSettingsItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_settings, R.string.menu_item_settings);
    }

    public OptionsAdapter.OptionItemInfo createAddressBookItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_address_book, R.string.menu_item_address_book);
    }

    public OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_appearance, R.string.menu_item_appearance);
    }

    public OptionsAdapter.OptionItemInfo createCallsItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_calls, R.string.menu_item_calls);
    }

    public OptionsAdapter.OptionItemInfo createCleanMasterItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_clean_master, R.string.menu_item_clean_master);
    }

    public OptionsAdapter.OptionItemInfo createCovidItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_covid, R.string.menu_item_covid);
    }

    public OptionsAdapter.OptionItemInfo createFinesItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_fines, R.string.menu_item_fines);
    }

    /**
     * The label comes from the contact-list menu strings, as with the quota and mailbox-settings
     * items.
     */
    public OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_personal_data, R.string.contactlistmenu_personal_data);
    }

    public OptionsAdapter.OptionItemInfo createMailboxSettingsItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_mailbox_settings, R.string.contactlistmenu_mailbox_settings);
    }

    public OptionsAdapter.OptionItemInfo createMiniappItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_miniapps, R.string.menu_item_miniapps);
    }

    public OptionsAdapter.OptionItemInfo createOnlineBonusItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_online_bonus, R.string.menu_item_online_bonus);
    }

    /**
     * The label is the settings screen's information string.
     */
    public OptionsAdapter.OptionItemInfo createInformationItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_information, R.string.settings_information);
    }

    public OptionsAdapter.OptionItemInfo createLoginAndSecurityItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_security, R.string.menu_item_login_and_security);
    }

    public OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_developer, R.string.menu_item_developer_settings);
    }

    /**
     * Built the same way as the other items, with the feedback icon and the action_feedback label.
     */
    public OptionsAdapter.OptionItemInfo createFeedbackInfo(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_feedback, R.string.action_feedback);
    }

    /**
     * All items share the icon tints of the settings list.
     */
    public OptionsAdapter.OptionItemInfo createAddAccountSection(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_add_account, R.string.menu_item_add_account);
    }

    /**
     * The sign-out item of the menu's last section.
     */
    public OptionsAdapter.OptionItemInfo createQuickAction(Runnable clickAction) {
        // The label is the sign_out string.
        return createItem(clickAction, R.drawable.ic_menu_sign_out, R.string.sign_out);
    }

    /**
     * Every public create method funnels through here, so a change to tints or label handling
     * applies to all items at once.
     */
    private OptionsAdapter.OptionItemInfo createItem(Runnable clickAction, @DrawableRes int icon, @StringRes int label) {
        // A theme attribute, not a colour. FolderListSection resolves it with
        // MaterialColors.getColor at bind time, so the colour follows the row's theme. Because it
        // is non-zero, the row always tints the icon rather than clearing the filter.
        @AttrRes int iconTint = R.attr.vkuiColorIconContrast;
        @AttrRes int iconBackgroundTint = R.attr.vkuiColorBackgroundAccent;
        // getString resolves the label now; an unknown resource id makes it throw
        // Resources.NotFoundException.
        return new OptionsAdapter.OptionItemInfo(clickAction, icon, iconTint, iconBackgroundTint, context.getString(label));
    }
}
