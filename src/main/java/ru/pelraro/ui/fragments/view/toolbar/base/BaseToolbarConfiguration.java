/*
 * Default toolbar configuration: fixed menu and icon resource IDs, plus colors and dimensions
 * resolved through the context given at construction.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

public class BaseToolbarConfiguration implements ToolbarConfiguration {

    protected final Context context;

    public BaseToolbarConfiguration(Context context) {
        this.context = context;
    }

    @DrawableRes
    @Override
    public int getSendIcon() {
        return R.drawable.ic_action_send;
    }

    @ColorInt
    @Override
    public int getTextColor() {
        // Resolved through ContextCompat, so the color comes from the resources of that context.
        return ContextCompat.getColor(context, R.color.action_bar_text);
    }

    @MenuRes
    @Override
    public int getImageMenu() {
        return R.menu.attachments_gallery_image;
    }

    @MenuRes
    @Override
    public int getThreadsEditMenu() {
        return R.menu.threads_edit_mode;
    }

    @MenuRes
    @Override
    public int getMailsEditMenu() {
        return R.menu.mails_edit_mode;
    }

    @Override
    public float getFilterSpinnerTextSize() {
        // getDimension returns the value already converted to pixels, as an unrounded float.
        return context.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @DrawableRes
    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_action_send_later;
    }

    /**
     * The main flag is ignored, so every button gets the same resolved color from the selector
     * resource.
     */
    @Override
    public int getButtonTint(boolean main) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public float getTitleTextSize() {
        return context.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @MenuRes
    @Override
    public int getUnknownMenu() {
        return R.menu.attachments_gallery_unknow;
    }

    @Override
    public int getPaddingLeft() {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for a nonzero
        // dimension.
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }
}
