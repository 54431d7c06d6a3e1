package ru.pelraro.logic.converter;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

/**
 * The category a letter shows in the change-category menu: its transaction category when it has
 * one, else the meta thread category of its folder, else "no category".
 */
public final class CategoryViewModelConverter {

    private CategoryViewModelConverter() {
    }

    @NonNull
    public static CategoryViewModel convert(@NonNull HeaderInfo header, @NonNull Context context) {
        MailItemTransactionCategory transactionCategory = header.getMailCategory();
        MailItemTransactionCategory.TransactionInfo info =
                transactionCategory == null ? null : transactionCategory.getTransactionInfo();
        if (info != null) {
            return CategoryViewModel.from(transactionCategory, info, context);
        }
        MetaThreadCategory metaThreadCategory = MetaThreadCategory.from(header.getFolderId());
        if (metaThreadCategory != null) {
            return CategoryViewModel.from(metaThreadCategory, context);
        }
        return CategoryViewModel.noCategory(context);
    }
}
