/*
 * Renders the single options-list row that shows cloud storage usage: used and total size, a
 * tinted progress bar, a hint and an add-quota button. The cloud info must be stored with
 * setCloudInfo before getView runs, because getView reads only that field. getView looks up the
 * views and keeps them in fields. It then has bindQuotaViews tint the row and set the hint from
 * CloudUtils.getQuotaSize. Last, it converts byte counts to GB, switching to TB at 1024 GB, and
 * formats them with one fraction digit. A button click sends an analytics event and then hands the
 * cloud info to the constructor's listener.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.AccountType
import ru.pelraro.logic.content.CloudQuotaSize
import ru.pelraro.logic.content.UserMailCloudInfo
import ru.pelraro.ui.cloud.utils.CloudUtils

class QuotaOptionSection(context: Context?, items: OptionsAdapter.OptionItemInfo, private val isPurchaseAvailable: Boolean, private val onClickListener: (UserMailCloudInfo) -> Unit) : OptionSection<OptionsAdapter.OptionItemInfo>(context, Collections.singletonList(items)) {
    private val numberFormat = NumberFormat.getInstance(Locale.US)
    private var rootView: View? = null
    private var freeSpaceText: TextView? = null
    private var progressBar: ProgressBar? = null
    private var hintText: TextView? = null
    private var increaseButton: TextView? = null
    private var cloudInfo: UserMailCloudInfo? = null

    init {
        // US locale gives a dot decimal separator, and grouping is off, so 1023.45 prints as
        // "1023.5" rather than "1,023.5". A whole value such as 16.0 prints as "16".
        numberFormat.maximumFractionDigits = 1
        numberFormat.roundingMode = RoundingMode.HALF_UP
        numberFormat.isGroupingUsed = false
    }

    private fun shouldShowQuota(cloudInfo: UserMailCloudInfo?): Boolean {
        // Identity comparison with the enum constant. An UNKNOWN account type hides the quota
        // block just as a disabled or unavailable (blocked) cloud does; a cloud over its quota
        // shows how full it is.
        return cloudInfo != null && !cloudInfo.isDisabled && !cloudInfo.isBlocked && cloudInfo.accountType !== AccountType.UNKNOWN
    }

    /**
     * Colors come from resolving the quota state's color against each view's theme. The button is
     * hidden when space is sufficient or purchasing is unavailable. The view fields stay null
     * until getView has run, and the safe calls then skip them.
     */
    private fun bindQuotaViews(cloudInfo: UserMailCloudInfo) {
        val textAndColor = CloudUtils.getQuotaSize(cloudInfo)
        val quotaText = context.getString(textAndColor.text)
        val colorResId = textAndColor.color

        rootView?.let { root ->
            root.background.alpha = 15
            root.background.colorFilter = PorterDuffColorFilter(MaterialColors.getColor(root, colorResId), PorterDuff.Mode.SRC_IN)
        }
        progressBar?.let { bar ->
            bar.progressTintList = ColorStateList.valueOf(MaterialColors.getColor(bar, colorResId))
        }

        hintText?.text = quotaText
        increaseButton?.visibility = if (textAndColor == CloudQuotaSize.ENOUGH_SPACE || !isPurchaseAvailable) View.GONE else View.VISIBLE
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val view = convertView ?: layoutInflater.inflate(R.layout.leeloo_cloud_quota_section, parent, false)
        // A missing item leaves the inflated view unbound.
        val itemInfo = getItem(position) ?: return view
        // Only the row whose label equals the localized quota menu string is bound. Any other
        // label returns the view as inflated.
        if (itemInfo.label == context.getString(R.string.contactlistmenu_quota)) {
            rootView = view.findViewById(R.id.root_quota_layout)
            freeSpaceText = view.findViewById(R.id.text_quota_free_space)
            progressBar = view.findViewById(R.id.progress_quota_free_space)
            hintText = view.findViewById(R.id.text_quota_hint)
            increaseButton = view.findViewById(R.id.button_quota_increase_space)
            val cloudInfo = cloudInfo
            rootView?.visibility = if (shouldShowQuota(cloudInfo)) View.VISIBLE else View.GONE
            cloudInfo?.let {
                // Used space includes the additional usage, so free space goes negative when the
                // cloud is over its quota.
                val occupied = it.additionalUsedSpace + it.usedSpace
                val free = it.totalSpace - occupied
                // Bytes to GB in binary units: a total of 8589934592 gives 8.0.
                var maxGb = it.totalSpace / (1024.0 * 1024 * 1024)
                var occupiedGb = occupied / (1024.0 * 1024 * 1024)
                var maxUnitsText = context.getString(R.string.unit_gb)
                var occupiedUnitsText = context.getString(R.string.unit_gb)
                bindQuotaViews(it)
                // Set before the TB conversion and truncated, so the bar counts whole GB: 15.9 GB
                // becomes 15.
                progressBar?.max = maxGb.toInt()
                progressBar?.progress = occupiedGb.toInt()
                // Each figure picks its own unit, so 512 GB used of a 2048 GB total reads as 512
                // GB of 2 TB.
                if (maxGb >= 1024) {
                    maxUnitsText = context.getString(R.string.unit_tb)
                    maxGb /= 1024.0
                }
                if (occupiedGb >= 1024) {
                    occupiedUnitsText = context.getString(R.string.unit_tb)
                    occupiedGb /= 1024.0
                }
                freeSpaceText?.text = context.getString(R.string.menu_item_quota_progress_message,
                        numberFormat.format(occupiedGb), occupiedUnitsText, numberFormat.format(maxGb), maxUnitsText)
                // The listener captures the occupied and free values and the cloud info from this
                // binding. Later setCloudInfo calls reach it only after the next getView.
                increaseButton?.setOnClickListener { _ ->
                    MailAppDependencies.analytics(context).onCloudQuotaClicked(occupied, free, "add_quota")
                    onClickListener.invoke(it)
                }
            }
        }
        return view
    }

    fun getCloudInfo(): UserMailCloudInfo? = cloudInfo

    /**
     * Only stores the info without touching the views, which change the next time getView runs.
     */
    fun setCloudInfo(info: UserMailCloudInfo) {
        cloudInfo = info
    }

    companion object {
        /** Click on the add-quota button: the sizes and the cloud info bound with the listener. */
        @JvmStatic
        fun onQuotaAddClicked(section: QuotaOptionSection, occupied: Long, free: Long, cloudInfo: UserMailCloudInfo, view: View) {
            // Uses the clicked view's context for the analytics call instead of the section's.
            MailAppDependencies.analytics(view.context).onCloudQuotaClicked(occupied, free, "add_quota")
            section.onClickListener.invoke(cloudInfo)
        }
    }
}
