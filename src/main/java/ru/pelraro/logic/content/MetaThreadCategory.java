package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;

/**
 * The meta-thread categories a letter can be moved to from the category picker. Each one is a
 * folder of its own (ContextualMailBoxFolder names the ids) and carries the resources that show
 * it: the icon, its tint, the title in the picker and the name used inside messages.
 */
public enum MetaThreadCategory {
    SOCIALS(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_SOCIALS, R.drawable.ic_meta_thread_socials,
            R.string.meta_thread_category_socials, R.string.meta_thread_category_socials_name, R.color.meta_thread_socials)),
    MAILINGS(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_MAILINGS, R.drawable.ic_meta_thread_mailings,
            R.string.meta_thread_category_mailings, R.string.meta_thread_category_mailings_name, R.color.meta_thread_mailings)),
    DISCOUNTS(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_DISCOUNTS, R.drawable.ic_meta_thread_discounts,
            R.string.meta_thread_category_discounts, R.string.meta_thread_category_discounts_name, R.color.meta_thread_discounts)),
    TO_MYSELF(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_TO_MYSELF, R.drawable.ic_meta_thread_to_myself,
            R.string.meta_thread_category_to_myself, R.string.meta_thread_category_to_myself_name, R.color.meta_thread_to_myself)),
    OFFICIAL_NEWS(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_OFFICIAL_NEWS, R.drawable.ic_meta_thread_official_news,
            R.string.meta_thread_category_official_news, R.string.meta_thread_category_official_news_name, R.color.meta_thread_official_news)),
    RECEIPTS(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_RECEIPTS, R.drawable.ic_meta_thread_receipts,
            R.string.meta_thread_category_receipts, R.string.meta_thread_category_receipts_name, R.color.meta_thread_receipts)),
    OTHER(new CategoryInfo(ContextualMailBoxFolder.FOLDER_ID_META_OTHER, R.drawable.ic_meta_thread_other,
            R.string.meta_thread_category_other, R.string.meta_thread_category_other_name, R.color.meta_thread_other));

    private final CategoryInfo categoryInfo;

    MetaThreadCategory(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    /**
     * The category whose folder has this id, or null when the id is no meta-thread folder.
     */
    @Nullable
    public static MetaThreadCategory from(long folderId) {
        for (MetaThreadCategory category : values()) {
            if (category.categoryInfo.getFolderId() == folderId) {
                return category;
            }
        }
        return null;
    }

    /**
     * The categories that the configuration offers: the letter-to-myself meta thread when it is
     * enabled (to_myself), the official news one when it is available
     * (official.enabled_official_metathread), every other category always.
     */
    public static Set<MetaThreadCategory> getAvailableCategories(Context context) {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        Set<MetaThreadCategory> available = EnumSet.allOf(MetaThreadCategory.class);
        if (!configuration.getToMyselfMetaThreadConfig().isEnabled()) {
            available.remove(TO_MYSELF);
        }
        if (!configuration.getTrustedMailConfig().officialNewsConfig().isAvailable()) {
            available.remove(OFFICIAL_NEWS);
        }
        return available;
    }

    public static final class CategoryInfo {
        private final long folderId;
        @DrawableRes
        private final int drawableRes;
        @StringRes
        private final int titleRes;
        @StringRes
        private final int stringRes;
        @ColorRes
        private final int colorRes;

        CategoryInfo(long folderId, @DrawableRes int drawableRes, @StringRes int titleRes, @StringRes int stringRes, @ColorRes int colorRes) {
            this.folderId = folderId;
            this.drawableRes = drawableRes;
            this.titleRes = titleRes;
            this.stringRes = stringRes;
            this.colorRes = colorRes;
        }

        public long getFolderId() {
            return folderId;
        }

        @DrawableRes
        public int getDrawableRes() {
            return drawableRes;
        }

        /** The title of the category in the picker. */
        @StringRes
        public int getTitleRes() {
            return titleRes;
        }

        /** The name of the category inside a sentence ("moved to ..."). */
        @StringRes
        public int getStringRes() {
            return stringRes;
        }

        @ColorRes
        public int getColorRes() {
            return colorRes;
        }
    }
}
