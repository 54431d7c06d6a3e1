/*
 * Three quick-actions tutorial designs, each pairing a dimension resource for how far the row
 * slides left with a scroll animation duration. The two middle variants share the big translation
 * and 1500, while the small one uses the middle translation and 700.
 */
package ru.pelraro.ui.fragments.tutorial;

import android.content.Context;

import androidx.annotation.DimenRes;

import com.my.mail.R;

public enum TutorialDesignType {

    MIDDLE_SWIPE_WITH_BACKGROUND(R.dimen.quick_action_tutorial_big_translate, 1500),
    MIDDLE_SWIPE_WITHOUT_BACKGROUND(R.dimen.quick_action_tutorial_big_translate, 1500),
    SMALL_SWIPE_WITH_BACKGROUND(R.dimen.quick_action_tutorial_middle_translate, 700);

    @DimenRes
    private final int mTranslateToLeftResId;
    private final int mAnimQuickActionViewScrollDuration;

    TutorialDesignType(int translateToLeftResId, int animQuickActionViewScrollDuration) {
        mTranslateToLeftResId = translateToLeftResId;
        mAnimQuickActionViewScrollDuration = animQuickActionViewScrollDuration;
    }

    public int getAnimQuickActionViewScrollDuration() {
        return mAnimQuickActionViewScrollDuration;
    }

    public int getTranslateToLeft(Context context) {
        // Resolves the dimension to whole pixels for the given context's resources.
        return context.getResources().getDimensionPixelOffset(mTranslateToLeftResId);
    }

    public boolean isMiddleSwipe() {
        return this == MIDDLE_SWIPE_WITH_BACKGROUND || this == MIDDLE_SWIPE_WITHOUT_BACKGROUND;
    }

    public boolean isWithoutBackground() {
        // Only the middle variant counts as without background; SMALL_SWIPE_WITH_BACKGROUND has
        // one.
        return this == MIDDLE_SWIPE_WITHOUT_BACKGROUND;
    }
}
