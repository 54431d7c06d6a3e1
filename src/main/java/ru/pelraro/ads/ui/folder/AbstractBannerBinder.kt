/*
 * Base for binding a FolderBanner to a view holder. bindHolder unbinds the previous holder and
 * attaches the banner to the new one. An expired banner is shown as loading; otherwise drawing is
 * handed to the subclass's bindContent. release detaches the click listener and unbinds.
 * reportBannerEvent sends a field report to analytics, plus a missing-resources event when the
 * subclass's fields info carries text.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.text.TextUtils
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import java.util.HashMap

abstract class AbstractBannerBinder<T : FolderBannerHolder>(
    val context: Context,
    var banner: FolderBanner,
    val adAnalytics: AdAnalytics,
    private val bannerVisibleListener: OnBannerVisibleListener
) {
    private var ready: Boolean = true

    private var _currentHolder: T? = null
    val currentHolder: T?
        get() = _currentHolder

    open fun onHolderBound(holder: T) {}

    open fun bindHolder(holder: T) {
        // Unbinding the old holder first keeps one binder from staying attached to two holders.
        currentHolder?.unbind()
        _currentHolder = holder
        currentHolder!!.banner = banner
        // An expired banner gets only the loading state; bindContent is not called.
        if (banner.isExpired) {
            currentHolder!!.showLoading()
            return
        }
        bindContent()
    }

    open val providerEntity: AdProviderEntity
        get() = banner.currentProvider

    open fun toDebugString(): String {
        return providerEntity.toString()
    }

    protected abstract fun bindContent()
    open fun release() {
        currentHolder?.rootView?.setOnClickListener(null)
        currentHolder?.unbind()
        _currentHolder = null
    }

    val isEnabled: Boolean
        get() = ready

    protected fun notifyVisible(bannerHolder: T) {
        bannerVisibleListener.onBannerVisible(bannerHolder)
    }

    fun reportBannerEvent(provider: String, placementId: String) {
        val fieldsInfo = getMissingFieldsInfo()
        // TextUtils.isEmpty counts both null and "" as empty. With the default info, whose text is
        // null, only the field report is sent.
        if (!TextUtils.isEmpty(fieldsInfo.missingFieldsText)) {
            adAnalytics.onProviderMissingResources(
                provider,
                fieldsInfo.missingFieldsText,
                placementId,
                fieldsInfo.fields
            )
        }
        adAnalytics.onProviderFieldsReported(provider, placementId, fieldsInfo.fields)
    }

    /**
     * The default is one instance shared by every binder through the companion. Its fields map is
     * mutable, so an override should return its own instance rather than fill this one.
     */
    protected open fun getMissingFieldsInfo(): MissingFieldsInfo = defaultFieldsInfo

    class MissingFieldsInfo {
        var missingFieldsText: String? = null
        val fields: MutableMap<String, String> = HashMap()
        fun putField(fieldName: String, existing: Boolean) {
            // Stores the flag as the text "true" or "false".
            fields[fieldName] = existing.toString()
        }
    }

    companion object {
        private val defaultFieldsInfo = MissingFieldsInfo()
    }

    /**
     * Adds title to result only when value is null, returning add's result. When value is present
     * it returns false and leaves result unchanged.
     */
    fun <V> addIfMissing(result: MutableList<String>, value: V?, title: String): Boolean {
        return if (value == null) {
            result.add(title)
        } else false
    }
}
