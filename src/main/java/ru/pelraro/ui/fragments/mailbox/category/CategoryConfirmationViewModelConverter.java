/*
 * Builds the confirmation view model for a category change on a mail from its sender header. A
 * null category gives the removal variant. Otherwise the texts, icon and color come from the
 * category's TransactionInfo. The private implementation only stores the five values it is given.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.logic.header.HeaderInfo;

public class CategoryConfirmationViewModelConverter {
    /**
     * A null category is the normal no-category case, but a non-null category with no
     * TransactionInfo throws IllegalStateException instead of producing a model.
     */
    public static CategoryConfirmationViewModel createViewModel(@Nullable MailItemTransactionCategory mailItemTransactionCategory, HeaderInfo headerInfo, Context context) {
        String senderName = getSenderName(headerInfo);
        if (mailItemTransactionCategory == null) {
            // The sender name fills the placeholders of both messages; the icon and tint are the
            // same no-category drawable and color that CategoryViewModel.noCategory uses.
            return new CategoryConfirmationViewModelImpl(context.getString(R.string.mail_category_deleted, senderName), context.getString(R.string.mail_category_remove_filter_confirm, senderName), context.getString(R.string.mail_category_remove_filter_confirm_ok), R.drawable.ic_category_no_category, R.color.icon);
        }
        MailItemTransactionCategory.TransactionInfo transactionInfo = mailItemTransactionCategory.getTransactionInfo();
        if (transactionInfo != null) {
            // The category title is resolved once and reused in the main text and the confirmation
            // text, with the sender name as the first argument of the latter.
            String string = context.getString(transactionInfo.getTitleRes());
            return new CategoryConfirmationViewModelImpl(context.getString(R.string.mail_category_added, string), context.getString(R.string.category_change_confirm, senderName, string), context.getString(R.string.add_filter_mark_all), transactionInfo.getDrawableRes(), transactionInfo.getColorRes());
        }
        throw new IllegalStateException("null transaction info");
    }

    // Sender display name, falling back to the e-mail address
    private static String getSenderName(HeaderInfo headerInfo) {
        ParsedAddress parsedAddress = new ParsedAddress(headerInfo.getFrom());
        // TextUtils.isEmpty treats both null and "" as missing, so a header with no display name
        // yields only the address.
        return TextUtils.isEmpty(parsedAddress.getName()) ? parsedAddress.getEmail() : parsedAddress.getName();
    }

    private static class CategoryConfirmationViewModelImpl implements CategoryConfirmationViewModel {
        private final int mColorRes;
        private final String mConfirmText;
        private final String mButtonText;
        private final String mMainText;
        private final int mIconResId;

        /**
         * The argument order differs from the field order: main text, confirmation text and button
         * text come first, then the icon and color resource ids.
         */
        private CategoryConfirmationViewModelImpl(String mainText, String confirmText, String buttonText, @DrawableRes int iconResId, @ColorRes int colorRes) {
            this.mMainText = mainText;
            this.mConfirmText = confirmText;
            this.mButtonText = buttonText;
            this.mIconResId = iconResId;
            this.mColorRes = colorRes;
        }

        @Override
        public String getButtonText() {
            return this.mButtonText;
        }

        @Override
        public int getColorRes() {
            return this.mColorRes;
        }

        @Override
        public String getConfirmationText() {
            return this.mConfirmText;
        }

        @Override
        public int getDrawableResId() {
            return this.mIconResId;
        }

        @Override
        public String getMainText() {
            return this.mMainText;
        }
    }
}
