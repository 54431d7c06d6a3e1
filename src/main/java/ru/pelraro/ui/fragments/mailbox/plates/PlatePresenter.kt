/*
 * Defines the contract between a plate presenter and its view. The presenter gets lifecycle and
 * click callbacks that mirror its host's, and keeps its state through saveState and restoreState
 * with a Bundle. It drives a View that shows messages, progress, URLs, photos or a redesign model.
 * InfoProvider supplies the message's identity and payment meta and is told of changes through
 * onInfoChanged.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.os.Bundle
import androidx.annotation.StringRes
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel

interface PlatePresenter {
    val view: View

    fun onCreate()
    fun onStart()
    fun onAttach()
    fun onBind()
    fun onResume()
    fun onPause()
    fun onUnbind()
    fun onDetach()
    fun onStop()
    fun onDestroyView()
    fun onClick()
    fun onRefresh()
    fun saveState(out: Bundle)
    fun restoreState(state: Bundle)

    fun isSkinSupported(skin: String): Boolean

    interface View {
        val isActive: Boolean
        val isEnabled: Boolean

        fun showMessage(@StringRes msg: Int)
        fun openUrl(url: String)
        fun openGeoUrl(geoUrl: String)
        fun hideProgress()
        fun showProgress()
        fun isVisible(): Boolean
        /**
         * When index is left out it defaults to 0, the first photo in the list.
         */
        fun openPhotos(photos: List<String>, index: Int = 0)
        fun showRedesign(model: RedesignViewModel)
    }

    interface InfoProvider {
        val mailPaymentsMeta: MailPaymentsMeta?
        val subject: String?
        val messageId: String
        val folderId: Long
        val threadId: String?
        val sender: String?

        fun onInfoChanged()
    }

    val account: String
    fun getStaticMapUrl(mapWidth: Int, mapHeight: Int): String
    fun openMessage(messageId: String, folderId: Long, threadId: String?)
    /**
     * Takes the meta as non-null, unlike the nullable InfoProvider.mailPaymentsMeta, so callers
     * must resolve null before asking.
     */
    fun canShowPayment(meta: MailPaymentsMeta): Boolean
    fun selectIndex(pageIndex: Int)
    fun setActualShowing(value: Boolean)
}
