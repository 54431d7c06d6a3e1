/*
 * Single-item settings section that shows storage usage for its item when the row is expanded.
 * setCloudInfo stores the data, and getView reads it when the row is bound. If the info is
 * complete, getView shows a progress bar and a "free of total" message; otherwise it shows an open
 * button instead. Each bind of the matching row also sends an analytics event describing the cloud
 * state.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountType;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.impl.AppCloudInfoProvider;

public class CloudOptionSection extends AccountSettingsSection {
    /**
     * US locale, at most one fraction digit, half-up rounding and no grouping, so 1536.25 is shown
     * as "1536.3".
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    private final AppCloudInfoProvider cloudInfoProvider;
    @Nullable
    private UserMailCloudInfo cloudInfo;

    public CloudOptionSection(Context context, OptionsAdapter.OptionItemInfo item) {
        // The section always wraps exactly the one given item.
        super(context, Collections.singletonList(item), true, false);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setGroupingUsed(false);
        cloudInfoProvider = new AppCloudInfoProvider(context);
        setSelection(0);
    }

    private boolean isCloudAvailable() {
        // A null info, or one that is empty, loading, failed or of unknown account type, counts as
        // unavailable.
        return cloudInfo != null && !cloudInfo.isEmpty() && !cloudInfo.isLoading()
                && !cloudInfo.isError()
                && cloudInfo.getAccountType() != AccountType.UNKNOWN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Collapsed rows are returned as the base class built them.
        if (!isExpanded()) {
            return row;
        }
        OptionsAdapter.OptionItemInfo itemInfo = getItem(position);
        // The row is matched by comparing its label with the localized string.
        if (itemInfo.getLabel().equals(getContext().getString(R.string.contactlistmenu_cloud))) {
            ConstraintLayout constraintLayout = (ConstraintLayout) row.findViewById(R.id.folder_list_item);
            // Rewires the constraints so the text, progress bar and message stack vertically in
            // that order.
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(com.vk.qr.R.id.progress, ConstraintSet.TOP, com.vk.qr.R.id.text, ConstraintSet.BOTTOM);
            set.connect(com.vk.qr.R.id.progress, ConstraintSet.BOTTOM, R.id.progress_message, ConstraintSet.TOP);
            set.connect(R.id.progress_message, ConstraintSet.TOP, com.vk.qr.R.id.progress, ConstraintSet.BOTTOM);
            set.connect(com.vk.qr.R.id.text, ConstraintSet.BOTTOM, com.vk.qr.R.id.progress, ConstraintSet.TOP);
            set.applyTo(constraintLayout);

            ProgressBar progressBar = (ProgressBar) row.findViewById(com.vk.qr.R.id.progress);
            TextView progressMessage = (TextView) row.findViewById(R.id.progress_message);
            TextView button = (TextView) row.findViewById(R.id.menu_button);
            // Sent on every bind of this row, including when cloudInfo is null.
            MailAppDependencies.analytics(getContext()).cloudFixButton(
                    cloudInfoProvider.describeCloudState(cloudInfo),
                    cloudInfoProvider.isCloudAppInstalled()
            );
            if (isCloudAvailable()) {
                button.setVisibility(View.GONE);
                final int BYTES_IN_GIGABYTE = 1024 * 1024 * 1024;
                // Bytes to binary gigabytes; 16106127360 bytes gives 15.0.
                double capacity = cloudInfo.getTotalSpace() / ((double) BYTES_IN_GIGABYTE);
                double used = cloudInfo.getUsedSpace() / ((double) BYTES_IN_GIGABYTE);
                double free = capacity - used;
                progressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mail_cloud_progress_indicator)));
                // The bar works in whole gigabytes, so a capacity of 15.9 sets a max of 15.
                progressBar.setMax((int) capacity);
                progressBar.setProgress((int) used);
                progressBar.setVisibility(View.VISIBLE);
                progressMessage.setVisibility(View.VISIBLE);
                String capacityUnit = getContext().getString(R.string.unit_gb);
                String freeUnit = getContext().getString(R.string.unit_gb);

                // Units are chosen separately for capacity and free; for example, 2048 GB total
                // with 100 GB free reads as 100 GB free of 2 TB.
                if (capacity >= 1024) {
                    capacityUnit = getContext().getString(R.string.unit_tb);
                    capacity = capacity / 1024;
                }
                if (free >= 1024) {
                    freeUnit = getContext().getString(R.string.unit_tb);
                    free = free / 1024;
                }
                progressMessage.setText(getContext().getString(R.string.menu_item_cloud_progress_message, numberFormat.format(free), freeUnit, numberFormat.format(capacity), capacityUnit));
            } else {
                // Without usable info the usage views are hidden and the open button is shown.
                progressBar.setVisibility(View.GONE);
                progressMessage.setVisibility(View.GONE);
                button.setText(R.string.menu_item_cloud_open_button);
                button.setVisibility(View.VISIBLE);
            }
        }
        return row;
    }

    @Nullable
    public UserMailCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(@Nullable UserMailCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }
}
