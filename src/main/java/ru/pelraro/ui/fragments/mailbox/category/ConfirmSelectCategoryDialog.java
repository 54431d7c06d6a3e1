/*
 * Shows a confirmation dialog for putting a letter into a transaction category, or for removing
 * its category when none is given, and returns the choice to a result receiver. newInstance packs
 * the header info, the optional category and the view type into the arguments, and the private
 * getters and getViewType read them back. The confirm button and the negative button each set the
 * confirmed flag. onDialogDismissed then logs analytics from that flag, reports the category
 * change and sends OK or CANCELED with the category in the result intent.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.my.mail.R;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.converter.CategoryViewModelConverter;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
import ru.pelraro.uikit.dialog.AlertDialog;

public class ConfirmSelectCategoryDialog extends ResultReceiverDialog {

    /**
     * Display model of the letter's current category, built from the header info in onCreate; it
     * supplies the plate-type value in both analytics events.
     */
    private CategoryViewModel category;
    /**
     * Null until a button is pressed; true after the negative button (cancelResult) and false
     * after the confirm button (sendOkResult).
     */
    private Boolean confirmed;

    private View createConfirmView() {
        // Inflated without a parent because the view is handed to the alert builder as its
        // content.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.confirm_category_dialog, null);
        // The view model supplies the icon, colour, texts and button label for the chosen
        // category; that category is null when the dialog was created for removal.
        CategoryConfirmationViewModel confirmationViewModel = CategoryConfirmationViewModelConverter.createViewModel(getTransactionCategory(), getHeaderInfo(), getContext());
        ImageView icon = (ImageView) root.findViewById(R.id.category_icon);
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource.
        Drawable drawable = VectorDrawableCompat.create(getResources(), confirmationViewModel.getDrawableResId(), null).mutate();
        Colorizer.colorize(drawable, getResources().getColor(confirmationViewModel.getColorRes()));
        icon.setImageDrawable(drawable);
        TextView mainText = (TextView) root.findViewById(R.id.main_text);
        mainText.setText(confirmationViewModel.getMainText());
        TextView description = (TextView) root.findViewById(R.id.description);
        description.setText(confirmationViewModel.getConfirmationText());
        Button confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        confirmButton.setText(confirmationViewModel.getButtonText());
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismissing, so dismissal handling that runs afterward
                // reads false and sends RESULT_OK.
                sendOkResult();
                dismissAllowingStateLoss();
            }
        });
        return root;
    }

    private HeaderInfo getHeaderInfo() {
        // Needs the arguments set by newInstance; without them getArguments returns null and this
        // call throws.
        return getArguments().getParcelable("header_info");
    }

    @NonNull
    private Intent createResultIntent() {
        // The intent carries the category the dialog was opened with, or a null extra when it was
        // opened for removal.
        Intent intent = new Intent();
        intent.putExtra("transaction_cat", getTransactionCategory());
        return intent;
    }

    private MailItemTransactionCategory getTransactionCategory() {
        // Returns null when newInstance got a null category, because the key is then never stored.
        return (MailItemTransactionCategory) getArguments().getSerializable("transaction_cat");
    }

    public static ConfirmSelectCategoryDialog newInstance(HeaderInfo headerInfo, @Nullable MailItemTransactionCategory category, Configuration.CategoryChangeBehavior.ViewType viewType) {
        ConfirmSelectCategoryDialog dialog = new ConfirmSelectCategoryDialog();
        Bundle args = new Bundle();
        args.putParcelable("header_info", headerInfo);
        // Leaving the key out is how a removal request is encoded, and reportCategoryChange reads
        // its absence as no category.
        if (category != null) {
            args.putSerializable("transaction_cat", category);
        }
        args.putSerializable("view_type", viewType);
        dialog.markCancelAfterConfigChange(args);
        dialog.setArguments(args);
        return dialog;
    }

    private void reportCategoryChange() {
        Context context = getContext();
        Bundle args = getArguments();
        // Without arguments or an attached context, nothing is reported.
        if (args == null || context == null) {
            return;
        }
        MailItemTransactionCategory category = (MailItemTransactionCategory) args.getSerializable("transaction_cat");
        // A stored category is reported as a change to that category, and a missing one as removal
        // of the category.
        if (category != null) {
            new CategoryChangedReporter(context).onTransactionCategoryChanged(category);
        } else {
            new CategoryChangedReporter(context).onCategoryRemoved();
        }
    }

    @Keep
    public CategoryViewModel getCategory() {
        return category;
    }

    @Keep
    public Configuration.CategoryChangeBehavior.ViewType getViewType() {
        return (Configuration.CategoryChangeBehavior.ViewType) getArguments().getSerializable("view_type");
    }

    /**
     * Returns the confirmed flag as it stands: true means the negative button, false the confirm
     * button, null neither.
     */
    @Keep
    public Boolean isCancelled() {
        return confirmed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Computed once per creation, so getCategory reflects the category the letter had when the
        // dialog was built, not the one being chosen.
        this.category = CategoryViewModelConverter.convert(getHeaderInfo(), getContext());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNegativeButton(R.string.done, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelResult();
            }
        }).setView(createConfirmView());
        // Logged each time the dialog is built, with the view type from the arguments and the
        // plate type of the current category.
        MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlert(getViewType().toString(),
                new ChangeCategoryPlateTypeEvaluator(getCategory()).evaluate(null));
        return builder.create().getDialog();
    }

    @Override
    protected void onCancelRequested() {
        // A cancel request runs the full dismissal path, so it also logs, reports the change and
        // sends a result; if no button was pressed, confirmed is null and the result is
        // RESULT_CANCELED.
        onDialogDismissed();
    }

    @Override
    protected void cancelResult() {
        confirmed = true;
    }

    @Override
    protected void sendOkResult() {
        confirmed = false;
    }

    @Override
    protected void onDialogDismissed() {
        // Example: after the confirm button, confirmed is false, the evaluator gives "ok" and the
        // result is RESULT_OK; after the negative button it gives "no", and with neither button it
        // gives "void".
        MailAppDependencies.analytics(getContext()).addCategoryAlertAddFilterAlertAction(getViewType().toString(),
                new DismissActionEvaluator(isCancelled()).evaluate(null),
                new ChangeCategoryPlateTypeEvaluator(getCategory()).evaluate(null));
        // The letter takes the category whichever way the dialog closes, so each dismissal reports
        // the change once.
        reportCategoryChange();
        // OK only when the confirm button was pressed
        sendResult(confirmed != null && !confirmed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, createResultIntent());
    }

    /**
     * Maps the confirmed flag to an analytics value: null gives "void", true gives "no", false
     * gives "ok"; abort is always false, so no value is suppressed.
     */
    static class DismissActionEvaluator implements LogEvaluator<String> {

        private Boolean dismissed;

        public DismissActionEvaluator(Boolean dismissed) {
            this.dismissed = dismissed;
        }

        @Override
        public String evaluate(String data) {
            if (dismissed == null) {
                return "void";
            }
            return dismissed ? "no" : "ok";
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
