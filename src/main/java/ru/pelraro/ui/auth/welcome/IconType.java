/*
 * Lists the icon variants for the welcome screen. Each variant pairs a drawable resource with a
 * flag that says whether the icon container needs a background, and only the two WITH_BG variants
 * set that flag.
 */
package ru.pelraro.ui.auth.welcome;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

public enum IconType {
    SMALL_MOBILE(R.drawable.welcome_small_mobile_icon, false),
    BIG_MOBILE(R.drawable.welcome_big_mobile_icon, false),
    MESSAGES_FOCUS(R.drawable.welcome_messages_focus_icon, false),
    MESSAGES_OUT_FOCUS(R.drawable.welcome_messages_out_focus_icon, false),
    MESSAGES_FOCUS_WITH_BG(R.drawable.welcome_messages_focus_icon_with_bg, true),
    MESSAGES_OUT_FOCUS_WITH_BG(R.drawable.welcome_messages_out_focus_icon_with_bg, true);

    @DrawableRes
    private final int mResId;
    /**
     * The welcome fragment reads this flag: true gives the container a contrast colour and shows
     * the white arc, and false clears the colour and hides the arc.
     */
    private final boolean mIsNeedContainerIconBg;

    IconType(int resId, boolean isNedContainerIconBg) {
        mResId = resId;
        mIsNeedContainerIconBg = isNedContainerIconBg;
    }

    public @DrawableRes int getResId() {
        return mResId;
    }

    public boolean isNeedContainerIconBg() {
        return mIsNeedContainerIconBg;
    }
}
