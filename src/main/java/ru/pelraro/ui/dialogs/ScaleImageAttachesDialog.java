/*
 * Selection dialog offering image compression sizes for attachments. Creator tests each ScaleSize
 * against the scale data and the size limit, then builds the dialog with only the sizes that pass
 * as actions, together with the scale data. When an item is picked, configureResultIntent puts the
 * matching scaled attachment entry into the result intent and reports the chosen size to
 * analytics. Tapping outside does not close the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;

public class ScaleImageAttachesDialog extends ArraySelectionDialog {

    /**
     * The scale data rides in the fragment arguments, so it is still there after recreation when
     * putScaledAttachment reads it.
     */
    protected static Bundle createArguments(int titleId, ArraySelectionDialog.ActionEnum[] actions,
            CalcImageAttachSizes.AttachScalesData mailMessageScaledAttacs) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable("actions", actions);
        arguments.putInt("title_res_id", titleId);
        arguments.putSerializable("extra_scaled_attachments", mailMessageScaledAttacs);
        return arguments;
    }

    private void putScaledAttachment(Intent intent, CalcImageAttachSizes.ScaleSize scale) {
        final CalcImageAttachSizes.AttachScalesData mailMessageScaledAttacs =
                (CalcImageAttachSizes.AttachScalesData) getArguments().getSerializable("extra_scaled_attachments");
        // The entry is cast to Serializable so the intent can hold it, under the same key the
        // arguments use.
        intent.putExtra("extra_scaled_attachments", (Serializable) mailMessageScaledAttacs.getScaledAttachEntry(scale));
        MailAppDependencies.analytics(getContext()).chooseImageCompressionAction(scale.toString());
    }

    @Override
    protected void configureResultIntent(Intent intent, int index) {
        // The clicked item is cast to ScaleSize because Creator fills the actions only with
        // ScaleSize constants.
        putScaledAttachment(intent, (CalcImageAttachSizes.ScaleSize) getAdapter().getItem(index));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps an outside tap from closing the dialog without a choice.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static class Creator {
        private final CalcImageAttachSizes.ScaleSize[] availableSizes;
        private final CalcImageAttachSizes.AttachScalesData attachScalesData;
        /**
         * When true, the size limit is skipped and only scale availability counts.
         */
        private final boolean ignoreSizeLimit;
        private final long maxSizeKb;

        public Creator(CalcImageAttachSizes.AttachScalesData attachScalesData, boolean ignoreSizeLimit, long maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            this.attachScalesData = attachScalesData;
            this.ignoreSizeLimit = ignoreSizeLimit;
            // Computed once at construction; hasSizes and createDialog both use this array.
            availableSizes = filterAvailableSizes(attachScalesData);
        }

        private CalcImageAttachSizes.ScaleSize[] filterAvailableSizes(CalcImageAttachSizes.AttachScalesData attachScalesData) {
            final List<CalcImageAttachSizes.ScaleSize> availableSizes = new ArrayList<>();
            // Walks the ScaleSize constants in declaration order, so the dialog lists sizes in
            // that order.
            for (CalcImageAttachSizes.ScaleSize scale : CalcImageAttachSizes.ScaleSize.values()) {
                if (isSizeAvailable(attachScalesData, scale)) {
                    // The scaled size is stored on the enum constant itself before the constant is
                    // added.
                    scale.setAttachScalesSizeKb(attachScalesData.getScaledSize(scale));
                    availableSizes.add(scale);
                }
            }
            final CalcImageAttachSizes.ScaleSize[] scaleSizeArray = new CalcImageAttachSizes.ScaleSize[availableSizes.size()];
            return availableSizes.toArray(scaleSizeArray);
        }

        private boolean isSizeAvailable(CalcImageAttachSizes.AttachScalesData attachScalesData, CalcImageAttachSizes.ScaleSize scale) {
            // ACTUAL is offered if the data has that scale or if any attachment was scaled at all.
            // The limit still applies: with maxSizeKb 500, a size of 800 and ignoreSizeLimit
            // false, the size is rejected.
            final boolean enabledScale = attachScalesData.isAttachHasScale(scale)
                    || (scale == CalcImageAttachSizes.ScaleSize.ACTUAL && attachScalesData.hasScaledAttachments());
            return enabledScale &&
                    (ignoreSizeLimit ||
                            attachScalesData.getScaledSize(scale) <= maxSizeKb);
        }

        /**
         * False when no size passed the filter; createDialog would then offer an empty list.
         */
        public boolean hasSizes() {
            return availableSizes.length > 0;
        }

        public ScaleImageAttachesDialog createDialog(int titleResId) {
            final ScaleImageAttachesDialog dialog = new ScaleImageAttachesDialog();
            dialog.setArguments(ScaleImageAttachesDialog.createArguments(titleResId, availableSizes, attachScalesData));
            return dialog;
        }
    }
}
