/*
 * Hosts the VK Pay web app inside the shared browser fragment. The Builder turns empty input or a
 * "vkpay"-prefixed path into a URL on the configured V2 endpoint, then packs that URL and an app
 * id into the fragment arguments. At runtime a VkPayPresenter is exposed to the page through a JS
 * bridge. Navigation stays in the web view only for the endpoint host and its subdomains. Contact
 * picking passes through a permission check, and the forResult flag read in onAttach decides
 * whether finish closes the activity or acts as a back press.
 */
package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import com.vk.core.util.lazyUnsafe
import com.vk.permission.PermissionHelper
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.VkJsInterfaceProvider
import com.vk.superapp.browser.internal.bridges.js.JavascriptInterface
import com.vk.superapp.browser.internal.bridges.js.JsVkPayBridge
import com.vk.superapp.browser.internal.delegates.VkUiVkPayView
import com.vk.superapp.browser.internal.delegates.presenters.VkPayPresenter
import com.vk.superapp.browser.internal.delegates.presenters.VkUiDataProvider
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.utils.VkBrowserUtils
import com.vk.superapp.core.utils.ThreadUtils
import java.io.IOException
import org.json.JSONObject

open class VKPaySuperAppFragment : VkBrowserFragment(), VkUiVkPayView {

    class Builder(url: String?) {

        private val args = Bundle()

        init {
            val appId = VkUiAppIds.APP_ID_VK_PAY.id
            val normalizedUrl = normalizeUrl(url)
            // Both branches store the same URL. Only the id differs: a zero APP_ID_VK_PAY id falls
            // back to vkPayId.
            if (appId != 0L) {
                args.putString("key_url", normalizedUrl)
                args.putLong("key_application_id", appId)
            } else {
                args.putString("key_url", normalizedUrl)
                args.putLong("key_application_id", VkUiAppIds.vkPayId.id)
            }
        }

        fun build() = VKPaySuperAppFragment().apply {
            arguments = args
        }

        fun buildArgs(): Bundle = args

        /**
         * Sets the flag that onAttach reads, which makes finish close the activity instead of
         * pressing back.
         */
        fun forResult() = apply {
            args.putBoolean("for_result", true)
        }

        private fun normalizeUrl(originalUrl: String?): String? {
            val endpointV2 = superappAuth.settings.vkPayEndpointV2
            return when {
                // Null or empty input opens the endpoint root itself.
                originalUrl.isNullOrEmpty() -> endpointV2
                // Only the first "vkpay" is replaced, so "vkpay/transfer?aid=5" becomes the
                // endpoint followed by "/transfer?aid=5". That string is then parsed and
                // re-serialised as a Uri.
                originalUrl.startsWith("vkpay") -> Uri.parse(
                    originalUrl.replaceFirst(
                        "vkpay",
                        endpointV2
                    )
                ).buildUpon().toString()
                else -> originalUrl
            }
        }
    }

    /**
     * The cast relies on the presenter being the VkPayPresenter returned by providePresenter.
     */
    private val jsProviderLazy = lazyUnsafe { provideJsInterfaceProvider(presenter as VkPayPresenter) }
    private var forResult = false
    private val callbackLazy = lazy { VKPayCallback(this) }
    private val contactsDelegate: VkUIContactsDelegate by lazy { VkUIContactsDelegate(ContactsCallback(this)) }

    override val jsProvider: VkJsInterfaceProvider
        get() = jsProviderLazy.value

    override val callback: VKPayCallback
        get() = callbackLazy.value

    override fun setPayToken(token: String) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments leave the flag false, so finish falls back to a back press.
        forResult = arguments?.getBoolean("for_result", false) ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestOrientation()
    }

    override fun onResume() {
        super.onResume()
        // Skipped before the first load. After that, each resume sends UPDATE_INFO with an empty
        // payload to the loaded page.
        if (dataWasLoaded) {
            browserView.browser.sendDataEvent(JsApiEvent.UPDATE_INFO, JSONObject())
        }
    }

    override fun requestContactsPermission(grantCallback: (() -> Unit)?) {
        // The denial callback is empty, so a refusal sends nothing back here.
        PermissionHelper.checkAndRequestPermissionsWithCallback(
            activity,
            PermissionHelper.contactsPermissions,
            R.string.vk_permissions_contacts_vkpay,
            R.string.vk_permissions_contacts_vkpay_settings,
            grantCallback,
            {}
        )
    }

    override fun openContacts() {
        contactsDelegate.openContacts(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 21 are handled here.
        if (requestCode != 21) return

        if (resultCode == Activity.RESULT_OK && data != null) {
            // The permission is checked again before the picked contact is read. data.data!!
            // assumes the picker returned a URI.
            PermissionHelper.checkAndRequestPermissionsWithCallback(
                activity,
                PermissionHelper.contactsPermissions,
                R.string.vk_permissions_contacts_vkpay,
                R.string.vk_permissions_contacts_vkpay_settings,
                {
                    contactsDelegate.handleContactsData(requireActivity(), data.data!!)
                }
            )
        } else {
            // Both a cancelled result and a result without data are reported to the delegate as
            // the "Cancelled" error.
            contactsDelegate.sendContactReceivedError("Cancelled")
        }
    }

    override fun finishWithResult(resultCode: Int, data: Intent?) {
        // A null Intent uses the one-argument overload, because setResult(Int, Intent) takes a
        // non-null Intent.
        if (data == null) setResult(resultCode)
        else setResult(resultCode, data)
        // finish touches the activity, so it is posted through runUiThread, which lets callers on
        // other threads use this method.
        ThreadUtils.runUiThread { finish() }
    }

    @Suppress("DEPRECATION")
    open fun finish() {
        if (forResult) {
            activity?.finish()
        } else {
            activity?.onBackPressed()
        }
    }

    protected open fun requestOrientation() {
        // Called from onCreate. Subclasses may override it to keep a different orientation.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    protected open fun provideJsInterfaceProvider(presenter: VkPayPresenter): VkJsInterfaceProvider =
        JsInternalPaymentProvider(presenter)

    override fun providePresenter(dataProvider: VkUiDataProvider): VkPayPresenter =
        VkPayPresenter(this, dataProvider)

    fun setResult(resultCode: Int) {
        activity?.setResult(resultCode)
    }

    fun setResult(resultCode: Int, data: Intent) {
        activity?.setResult(resultCode, data)
    }

    protected open class VKPayCallback(fragment: VKPaySuperAppFragment) : VkBrowserFragment.Callback(fragment) {

        override fun onWebShouldOverrideUrlLoading(url: String): Boolean {
            val host = Uri.parse(url).host
            // Returning false keeps the load in the web view. With endpoint host "pay.host", both
            // "pay.host" and "x.pay.host" match, but "otherpay.host" does not, thanks to the
            // leading dot.
            if (host != null && isVkPayHost(host)) return false
            VkBrowserUtils.openLinkInAppOrBridge(
                fragment.requireContext(),
                superappLinksBridge,
                url
            )
            return true
        }

        private fun isVkPayHost(host: String): Boolean {
            val endpointHost = Uri.parse(superappAuth.settings.vkPayEndpointV2).host
            // An endpoint without a host matches nothing, so every link is handed to
            // openLinkInAppOrBridge.
            if (endpointHost.isNullOrEmpty()) return false
            return host.equals(endpointHost, ignoreCase = true) ||
                host.endsWith(".$endpointHost", ignoreCase = true)
        }
    }

    class JsInternalPaymentProvider(private val presenter: VkPayPresenter) : VkJsInterfaceProvider {

        override fun get(): JavascriptInterface {
            // The page reaches the bridge under the name "AndroidBridge".
            return JavascriptInterface("AndroidBridge", JsVkPayBridge(presenter))
        }
    }

    companion object {
        @Throws(IOException::class)
        fun builder(appId: String, action: String, params: JSONObject?): Builder {
            // Each key is mapped by ParamEncoder and joined with "&", and a leading "&" is added
            // so the pairs follow aid. Null params give an empty suffix. An empty JSONObject still
            // yields a lone "&", because joinToString adds the prefix even for an empty sequence.
            val paramsEncoded = params?.keys()
                ?.asSequence()
                ?.map(ParamEncoder(params))
                ?.joinToString(prefix = "&", separator = "&")
                ?: ""
            // The path starts with "vkpay", so the Builder's normalizeUrl swaps that prefix for
            // the V2 endpoint.
            return Builder("vkpay/$action?aid=$appId$paramsEncoded")
        }
    }
}
