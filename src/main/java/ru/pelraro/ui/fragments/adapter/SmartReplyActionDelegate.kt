/*
 * Handles smart-reply taps on one message by opening the write screen prefilled with the chosen
 * reply. At construction it dispatches a header load through the fragment's accessor component. A
 * click that comes before the header arrives is stored in the load event, and onSuccess opens the
 * editor and clears it. The same event holds the smart-reply params builder, which feeds both the
 * click analytics and the intent extras. Other methods send a reply at once, show the Marusia
 * read-mail view or open a deeplink.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.accessevent.AccessorComponentProvider
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AuthAccess
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.DataManagerAccess
import ru.pelraro.logic.content.FragmentAccessEvent
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.logic.sendmessage.SmartChoicesEmailSender
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.search.marusia.features.MarusiaReadMailFeature
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Log

/**
 * T must be a Fragment that also provides an accessibility error delegate and an accessor
 * component, because the load event is dispatched through that component.
 */
open class SmartReplyActionDelegate<T> private constructor(
    private val fragment: T,
    private val msgId: String,
    headerInfo: HeaderInfo?,
) : SmartReplyClickListener where T : Fragment, T : AccessibilityErrorDelegateProvider, T : AccessorComponentProvider {

    /**
     * With no header given, clicks wait until the header load succeeds.
     */
    constructor(fragment: T, msgId: String) : this(fragment, msgId, null)

    /**
     * The message id comes from the header, and clicks can open the editor at once; the load still
     * runs and replaces the header on success.
     */
    constructor(fragment: T, headerInfo: HeaderInfo) : this(fragment, headerInfo.mailMessageId, headerInfo)

    private val loadHeaderInfoEvent = LoadHeaderInfoEvent(fragment, msgId, headerInfo)
    /**
     * When unset, sendSmartReplyEmail uses the current token in its place.
     */
    private var profile: String? = null

    init {
        // The load starts as soon as the delegate is created; the event is assigned first because
        // Kotlin runs property initializers and init blocks in declaration order.
        fragment.accessorComponent.dispatchAccessEvent(loadHeaderInfoEvent)
    }

    /**
     * Analytics are tracked on every click, whether or not the header is loaded. While it is still
     * loading, only the latest click is kept, because each one overwrites requestOpenEdit.
     */
    override fun onSmartReplyClicked(reply: String, isSmartReplyChanged: Boolean) {
        trackSmartReplyClick()
        val headerInfo = loadHeaderInfoEvent.headerInfo
        if (headerInfo != null) {
            openWriteActivity(headerInfo, RequestOpenData(reply, isSmartReplyChanged), loadHeaderInfoEvent.smartReplyParamsBuilder, fragment)
        } else {
            // Header is not loaded yet; the editor opens once it arrives
            loadHeaderInfoEvent.requestOpenEdit = RequestOpenData(reply, isSmartReplyChanged)
        }
    }

    /**
     * The stage event is sent only when the built params have a stage smart reply, and both events
     * carry the default flag.
     */
    private fun trackSmartReplyClick() {
        val smartReplyParams = loadHeaderInfoEvent.smartReplyParamsBuilder.build()
        val analytics = MailAppDependencies.analytics(fragment.context)
        analytics.messageViewSmartReplyClicked(smartReplyParams.hasStageSmartReply(), smartReplyParams.isDefaultSmartReply())

        if (smartReplyParams.hasStageSmartReply()) {
            analytics.messageViewSmartReplyClickedStage(smartReplyParams.isDefaultSmartReply())
        }
    }

    /**
     * When the provider has no such feature, nothing happens and no analytics are sent.
     */
    fun openMarusiaReadMail() {
        val feature = Portal.featureProvider
            .getFeature(MarusiaReadMailFeature::class.java)
        feature?.let {
            MailAppDependencies.analytics(fragment.context).onMarusiaReadMailBubbleClicked()
            it.showReadMail(fragment.parentFragmentManager, R.id.container_marusia_assistance, msgId)
        }
    }

    /**
     * Needs a current token on the data manager; without one the !! throws.
     */
    open fun sendSmartReplyEmail(reply: String) {
        val dataManager = CommonDataManager.getInstance(fragment.context)
        SmartChoicesEmailSender(
            dataManager.applicationContext, dataManager,
            dataManager.currentToken!!, profile ?: dataManager.currentToken!!,
            loadHeaderInfoEvent.msgId,
            reply
        ).send()
    }

    fun setProfile(profile: String) {
        this.profile = profile
    }

    /**
     * The changes apply to later builds of the params: the analytics of the next click and the
     * extras of the intent.
     */
    fun updateSmartReplyParams(isStage: Boolean, isDefault: Boolean) {
        loadHeaderInfoEvent.smartReplyParamsBuilder
            .setHasStageSmartReply(isStage)
            .setIsDefault(isDefault)
    }

    /**
     * Nothing starts when the fragment is not attached to an activity.
     */
    fun openDeeplink(deeplink: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(deeplink)
        }
        fragment.activity?.startActivity(intent)
    }

    /**
     * Serializable so the pending click data can be stored as a plain value.
     */
    private data class RequestOpenData(
        val reply: String,
        val isSmartReplyChanged: Boolean,
    ) : Serializable

    /**
     * The event is its own listener: getCallHandler returns this, so load results come back to
     * onSuccess or onError here.
     */
    private class LoadHeaderInfoEvent<T>(
        fragment: T,
        val msgId: String,
        var headerInfo: HeaderInfo?,
    ) : FragmentAccessEvent<T, DataManager.GetMailMessageHeaderListener>(fragment), DataManager.GetMailMessageHeaderListener where T : Fragment, T : AccessibilityErrorDelegateProvider, T : AccessorComponentProvider {

        /**
         * Set by the delegate when a click comes before the header and cleared once the editor
         * opens.
         */
        var requestOpenEdit: RequestOpenData? = null
        /**
         * The builder starts with the viewed, launched-from-smart-reply and has-smart-reply flags
         * set to true, and updateSmartReplyParams adds to it later.
         */
        val smartReplyParamsBuilder: SmartReplyFragmentParams.Builder = SmartReplyFragmentParams.Builder()
            .setBeenViewedSmartReply(true)
            .setIsLaunchFromSmartReply(true)
            .setHasSmartReply(true)

        @Throws(AuthAccess.AuthAccessException::class, DataManagerAccess.DataManagerNotReadyException::class)
        override fun access(accessCallBackHolder: AccessCallBackHolder?) {
            // Throws when auth or the data manager is not ready, as declared above.
            dataManagerOrThrow.loadMailMessageHeader(accessCallBackHolder, msgId, this)
        }

        override fun getCallHandler(t: T): DataManager.GetMailMessageHeaderListener = this

        /**
         * Only logs; a pending request stays stored and no editor opens.
         */
        override fun onError() {
            LOGGER.e("Failed to load header for msgId = $msgId")
        }

        /**
         * The header is stored even when no click is pending, so later clicks open the editor at
         * once. If the owner is null, the pending request is kept.
         */
        override fun onSuccess(mailMessage: MailMessage) {
            val headerInfo = HeaderInfoBuilder.fromMessage(mailMessage)
            this.headerInfo = headerInfo
            val fragment = this.owner
            val data = requestOpenEdit
            if (data != null && fragment != null) {
                openWriteActivity(headerInfo, data, smartReplyParamsBuilder, fragment)
                // Cleared after opening so that another success call does not open a second
                // editor.
                requestOpenEdit = null
            }
        }
    }

    companion object {
        private val LOGGER = Log.getLog(SmartReplyActionDelegate::class.java)

        /**
         * Builds the new-mail parameters from the header and the click data, then starts the write
         * screen as a reply to all. requireActivity throws if the fragment is detached.
         */
        private fun openWriteActivity(
            headerInfo: HeaderInfo, data: RequestOpenData,
            smartReplyParamsBuilder: SmartReplyFragmentParams.Builder, fragment: Fragment,
        ) {
            val context = fragment.context
            val mailInitData = NewMailParameters.Builder()
                .setHeaderInfo(headerInfo)
                .setSmartReplyChanged(data.isSmartReplyChanged)
                .setReplyText(data.reply)
                .build()
            val intent = WriteActivity.createIntentForResId(context, R.string.action_reply)
                .apply {
                    WriteActivity.putOpenedFrom(this, WayToOpenNewEmail.SMART_REPLY)
                    putExtra("reply_all", true)
                    // The params are built at open time, so they include every update made before
                    // the click.
                    putExtra("extra_smart_reply_params", smartReplyParamsBuilder.build() as Parcelable)
                    putExtra("extra_new_mail_params", mailInitData as Parcelable)
                }
            fragment.requireActivity().startActivity(intent)
        }
    }
}
