/*
 * Shows a list of transaction categories and reports the one the user picks through sendResult,
 * with RESULT_OK and the category under the "selected_category" extra. The current category
 * travels in the fragment arguments. onCreateDialog loads the Configuration and then builds two
 * parts: a CategoriesAdapter draws the rows, and a CategoryItemClickListener maps a tapped index
 * back to a category. Both take their list according to the configuration flag isPreloadEnabled,
 * so row positions and click indexes refer to the same list. The same flag also decides the icon
 * style and whether a cancel button appears.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.HighlightedTextView;
import ru.pelraro.utils.Locator;

public class TransactionCategoryDialog extends ResultReceiverDialog {

    /**
     * Assigned in onCreateDialog and read by createAdapter, so createAdapter works only after that
     * assignment.
     */
    private Configuration configuration;

    private ListAdapter createAdapter(MailItemTransactionCategory currentCategory) {
        return new CategoriesAdapter(getContext(), configuration, currentCategory);
    }

    /**
     * Keeping the category in the arguments Bundle lets it be read again when the system recreates
     * the fragment; constructor parameters would be lost in that case.
     */
    public static TransactionCategoryDialog newInstance(MailItemTransactionCategory currentCategory) {
        Bundle args = new Bundle();
        args.putSerializable("transaction_category", currentCategory);
        TransactionCategoryDialog fragment = new TransactionCategoryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must be loaded before createAdapter and CategoryItemClickListener, because both read it.
        configuration = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // Null if newInstance was given null; in that case no row is marked as checked.
        MailItemTransactionCategory currentCategory = (MailItemTransactionCategory) getArguments().getSerializable("transaction_category");
        dialogBuilder.setAdapter(createAdapter(currentCategory), new CategoryItemClickListener(configuration));
        dialogBuilder.setTitle(R.string.advanced_search_transaction_category);
        // A cancel button is added only in preload mode; otherwise the dialog has no negative
        // button.
        if (configuration.isPreloadEnabled()) {
            dialogBuilder.setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                }
            });
        }
        return dialogBuilder.create().getDialog();
    }

    /**
     * Recycles row views through a ViewHolder. Each bind recomputes the text colour, title,
     * highlight and icon from the row's category.
     */
    private static class CategoriesAdapter extends BaseAdapter {
        private List<MailItemTransactionCategory> items;
        private LayoutInflater inflater;
        private Context context;
        private MailItemTransactionCategory selectedCategory;
        private final Configuration configuration;

        public CategoriesAdapter(Context context, Configuration configuration, MailItemTransactionCategory selectedCategory) {
            this.configuration = configuration;
            // Must match the choice made in CategoryItemClickListener, or a tap would return a
            // category from a different list than the one drawn.
            if (configuration.isPreloadEnabled()) {
                items = configuration.getCategoryList();
            } else {
                items = configuration.getTransactionCategories();
            }

            inflater = LayoutInflater.from(context);
            this.context = context;
            this.selectedCategory = selectedCategory;
        }

        /**
         * In preload mode, returns the plain drawable tinted with the category colour, or null if
         * the resource cannot be loaded. Otherwise it builds a StateListDrawable. The pressed
         * state shows the category colour. The default state also shows the category colour for
         * the checked row, and R.color.icon for every other row. StateListDrawable uses the first
         * state that matches, so the empty catch-all state must be added after the pressed one.
         */
        private Drawable createIcon(@DrawableRes int drawableId, @ColorRes int colorRes, boolean checked) {
            if (configuration.isPreloadEnabled()) {
                @Nullable final Drawable drawable = ContextCompat.getDrawable(context, drawableId);
                if (drawable != null) {
                    drawable.setTint(ContextCompat.getColor(context, colorRes));
                }
                return drawable;
            } else {
                final StateListDrawable stateDrawable = new StateListDrawable();
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                Drawable tintable = context.getDrawable(drawableId).mutate();
                tintable.setTint(ContextCompat.getColor(context, colorRes));
                tintable.setAlpha(255);
                stateDrawable.addState(new int[]{android.R.attr.state_pressed}, tintable);

                if (checked) {
                    stateDrawable.addState(new int[]{}, tintable);
                } else {
                    // A second mutated copy is needed because the first one already carries the
                    // category tint used for the pressed state.
                    tintable = context.getDrawable(drawableId).mutate();
                    tintable.setTint(ContextCompat.getColor(context, R.color.icon));
                    stateDrawable.addState(new int[]{}, tintable);
                }

                return stateDrawable;
            }
        }

        private ColorStateList createTextColor(@ColorRes int colorRes, boolean checked) {
            // 256 * 0.8 is 204.8, which truncates to 204, so the text is drawn at about 80%
            // opacity.
            final int TRANSPARENCY = (int) (256 * 0.8);

            // Order matters because ColorStateList uses the first matching entry. The empty
            // catch-all must come last: pressed or selected rows get the category colour, and all
            // others get the grey text colour.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_selected},
                    new int[]{}
            };

            final int color = ContextCompat.getColor(context, colorRes);
            final int greyColor = ContextCompat.getColor(context, R.color.text);

            int[] textColors = new int[]{color, color, greyColor};
            // The checked row uses the category colour in every state.
            if (checked) {
                states = new int[][]{new int[]{}};
                textColors = new int[]{color};
            }

            final ColorStateList textColor = new ColorStateList(states, textColors);
            // withAlpha sets the alpha of every colour in the list to 204.
            return textColor.withAlpha(TRANSPARENCY);
        }

        private void bindIcon(int position, ImageView imageView) {
            MailItemTransactionCategory transactionCategory = items.get(position);
            MailItemTransactionCategory.TransactionInfo currentTransactionInfo = transactionCategory.getTransactionInfo();
            // A category without TransactionInfo leaves the icon view as it was.
            if (currentTransactionInfo != null) {
                // Identity comparison with the category from the arguments decides which row is
                // checked.
                final boolean checked = (selectedCategory == transactionCategory);
                imageView.setImageDrawable(createIcon(currentTransactionInfo.getDrawableRes(), currentTransactionInfo.getColorRes(), checked));
            }
        }

        private void bindText(int position, HighlightedTextView textView) {
            MailItemTransactionCategory transactionCategory = items.get(position);
            MailItemTransactionCategory.TransactionInfo currentTransactionInfo = transactionCategory.getTransactionInfo();
            if (currentTransactionInfo != null) {
                final boolean checked = (selectedCategory == transactionCategory);
                textView.setTextColor(createTextColor(currentTransactionInfo.getColorRes(), checked));
                TextSetterCompat.setText(textView, currentTransactionInfo.getTitleRes());
                textView.setHighlighted(checked);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the category's hashCode as the row id.
            return items.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View targetView;
            if (convertView == null) {
                // Inflated with no parent, so layout params declared on the XML root are not
                // applied.
                targetView = inflater.inflate(R.layout.category_list_item, null);

                final ViewHolder holder = new ViewHolder();
                holder.iconView = (ImageView) targetView.findViewById(R.id.category_icon);
                holder.nameView = (HighlightedTextView) targetView.findViewById(R.id.category_name);
                // The holder stored in the tag spares repeated findViewById calls when the row is
                // reused.
                targetView.setTag(holder);
            } else {
                targetView = convertView;
            }

            final ViewHolder holder = (ViewHolder) targetView.getTag();
            bindText(position, holder.nameView);
            bindIcon(position, holder.iconView);
            return targetView;
        }

        private static class ViewHolder {
            ImageView iconView;
            HighlightedTextView nameView;
        }
    }

    /**
     * Non-static so that it can call the dialog's sendResult.
     */
    private class CategoryItemClickListener implements DialogInterface.OnClickListener {
        List<MailItemTransactionCategory> categories;

        CategoryItemClickListener(Configuration configuration) {
            // Makes the same flag-based choice as CategoriesAdapter, so that which, the tapped row
            // position, indexes the list that was displayed.
            if (configuration.isPreloadEnabled()) {
                categories = configuration.getCategoryList();
            } else {
                categories = configuration.getTransactionCategories();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            final Intent data = new Intent();
            data.putExtra("selected_category", categories.get(which));
            sendResult(Activity.RESULT_OK, data);
        }
    }
}
