package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.Set;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.dependencies.AppModule;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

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
     * The categories whose meta thread is on for the current account (the smart sort settings);
     * the meta threads without a category of their own (study, games) make "other" available.
     */
    public static Set<MetaThreadCategory> getAvailableCategories(Context context) {
        Set<MetaThreadCategory> available = EnumSet.noneOf(MetaThreadCategory.class);
        MailboxProfile profile = CommonDataManager.from(context).getMailboxContext().getProfile();
        if (profile == null) {
            return available;
        }
        SmartSortManager smartSortManager = AppModule.INSTANCE.provideSmartSortManager(context.getApplicationContext(),
                ConfigurationRepository.from(context));
        for (MetaThreadType type : MetaThreadType.values()) {
            if (smartSortManager.isMetaThreadEnabled(type, profile)) {
                MetaThreadCategory category = from(type.getFolderId());
                available.add(category != null ? category : OTHER);
            }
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
