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

    private final Context context;

    private OptionItemInfoFactoryCreator(Context context) {
        this.context = context;
    }

    public static OptionItemInfoFactoryCreator create(Context context) {
        return new OptionItemInfoFactoryCreator(context);
    }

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
        return createItem(clickAction, R.drawable.ic_menu_calendar, R.string.calendar);
    }

    public OptionsAdapter.OptionItemInfo createBonusItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_bonus, R.string.menu_item_bonus);
    }

    public OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable clickAction) {
        return createItem(clickAction, R.drawable.ic_menu_marusia, R.string.menu_item_marusia);
    }

    /**
     * All items share the icon tints of the settings list.
     */
    private OptionsAdapter.OptionItemInfo createItem(Runnable clickAction, @DrawableRes int icon, @StringRes int label) {
        @AttrRes int iconTint = R.attr.vkuiColorIconContrast;
        @AttrRes int iconBackgroundTint = R.attr.vkuiColorBackgroundAccent;
        return new OptionsAdapter.OptionItemInfo(clickAction, icon, iconTint, iconBackgroundTint, context.getString(label));
    }
}
