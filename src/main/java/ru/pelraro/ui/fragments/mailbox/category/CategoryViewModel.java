/*
 * Describes one selectable category row: its icon, title resource, resolved tint color and Type,
 * plus the source category object for transaction and metathread entries. The three factories
 * resolve the color resource to a color int up front. Equality and hashing use only the title
 * resource and the type, and the highlight flag is the only field that changes after construction.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;

public class CategoryViewModel implements SelectCategoryPresenter.View.ViewModel {
    @DrawableRes
    private int mResId;
    @StringRes
    private int mName;
    private SelectCategoryPresenter.View.ViewModel.Type mType;
    @ColorInt
    private int mTintColor;
    private MetaThreadCategory mMetaThread;
    private boolean mIsHighLighted;
    private MailItemTransactionCategory mTransactionCategory;

    /**
     * Across the factories, at most one source object is set, matching the type: a transaction
     * category, a metathread category, or neither for no category.
     */
    private CategoryViewModel(int resId, int name, @ColorInt int tintColor, SelectCategoryPresenter.View.ViewModel.Type type, @Nullable MetaThreadCategory metaThreadCategory, @Nullable MailItemTransactionCategory mailItemTransactionCategory) {
        this.mResId = resId;
        this.mName = name;
        this.mTintColor = tintColor;
        this.mType = type;
        this.mMetaThread = metaThreadCategory;
        this.mTransactionCategory = mailItemTransactionCategory;
    }

    public static CategoryViewModel from(@NonNull MailItemTransactionCategory mailItemTransactionCategory, @NonNull MailItemTransactionCategory.TransactionInfo transactionInfo, Context context) {
        // The color resource is resolved here, so getIconTintColor returns a ready color int
        // rather than a resource id.
        return new CategoryViewModel(transactionInfo.getDrawableRes(), transactionInfo.getTitleRes(), context.getResources().getColor(transactionInfo.getColorRes()), SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION, null, mailItemTransactionCategory);
    }

    public static CategoryViewModel from(@NonNull MetaThreadCategory metaThreadCategory, Context context) {
        // Drawable, title and color come from the category's own CategoryInfo, whereas the
        // transaction factory receives its info as a separate argument.
        MetaThreadCategory.CategoryInfo categoryInfo = metaThreadCategory.getCategoryInfo();
        return new CategoryViewModel(categoryInfo.getDrawableRes(), categoryInfo.getTitleRes(), context.getResources().getColor(categoryInfo.getColorRes()), SelectCategoryPresenter.View.ViewModel.Type.METATHREAD, metaThreadCategory, null);
    }

    public static CategoryViewModel noCategory(Context context) {
        return new CategoryViewModel(R.drawable.ic_category_no_category, R.string.no_category, context.getResources().getColor(R.color.icon), SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY, null, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CategoryViewModel categoryViewModel = (CategoryViewModel) obj;
        // Icon, tint, source objects and highlight are ignored, so the same category highlighted
        // and not highlighted compares equal.
        if (this.mName == categoryViewModel.mName) {
            return this.mType == categoryViewModel.mType;
        }
        return false;
    }

    @Override
    public int getIcon() {
        return this.mResId;
    }

    @Override
    public int getIconTintColor() {
        return this.mTintColor;
    }

    public MetaThreadCategory getMetaThread() {
        return this.mMetaThread;
    }

    @Override
    public int getName() {
        return this.mName;
    }

    public MailItemTransactionCategory getTransactionCategory() {
        return this.mTransactionCategory;
    }

    @Override
    public SelectCategoryPresenter.View.ViewModel.Type getType() {
        return this.mType;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, which keeps the equals/hashCode contract; for
        // example, a name of 5 and a type hash of 7 give 5*31+7 = 162.
        return (this.mName * 31) + this.mType.hashCode();
    }

    @Override
    public boolean isHighlighted() {
        return this.mIsHighLighted;
    }

    public void setHighlighted(boolean highlighted) {
        // This flag is outside equals and hashCode, so toggling it leaves a model's place in sets
        // and maps unchanged.
        this.mIsHighLighted = highlighted;
    }
}
