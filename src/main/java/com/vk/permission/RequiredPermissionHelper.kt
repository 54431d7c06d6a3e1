/*
 * Gates an action behind runtime permissions for an activity or fragment host, either requesting
 * them or showing a stub view with a grant button in an optional container.
 * invokeActionPermissionAware runs the action when the required permissions are held and otherwise
 * asks for them. The EasyPermissions and rationale-dialog callbacks then choose among running the
 * action, showing the stub, opening app settings or calling denyAction. The container's child
 * count is shared state: while a stub sits in it, plain calls don't ask again, and hideStub clears
 * it.
 */
package com.vk.permission

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import pub.devrel.easypermissions.EasyPermissions

class RequiredPermissionHelper private constructor(
    private val host: PermissionHost,
    private val container: FrameLayout?,
    private val appearance: PermissionStubAppearance,
    private val request: PermissionRequest,
    private val action: (() -> Unit)?,
    private val denyAction: (() -> Unit)?
) : EasyPermissions.PermissionCallbacks, GdprRationaleDialogCallbacks {

    companion object {
        fun create(
            permissionHost: PermissionHost,
            permissionStubContainer: FrameLayout?,
            permissionStubAppearance: PermissionStubAppearance,
            permissionRequest: PermissionRequest,
            action: (() -> Unit)?,
            denyAction: (() -> Unit)? = null
        ): RequiredPermissionHelper = RequiredPermissionHelper(
            permissionHost,
            permissionStubContainer,
            permissionStubAppearance,
            permissionRequest,
            action,
            denyAction
        )
    }

    /**
     * Set when a request goes out and cleared by every result callback; a visible stub does not
     * set it by itself.
     */
    private var shown: Boolean = false

    fun isShown(): Boolean = shown

    private fun hideStub() {
        container?.visibility = View.GONE
        container?.removeAllViews()
    }

    // Consumes clicks on the stub container so they don't reach views below it.
    @Suppress("UNUSED_PARAMETER")
    private fun onStubClicked(stubView: View) {
    }

    /**
     * Asks only when no stub is displayed or ignoreStub is set, and returns whether it asked; with
     * a stub visible, the stub's button is the way to ask.
     */
    private fun requestPermissions(ignoreStub: Boolean): Boolean {
        val delegate = !hasStubView() || ignoreStub
        if (delegate) {
            when (host) {
                is ActivityHost -> PermissionHelper.requestPermissions(
                    host.activity,
                    request.requestCode,
                    request.allPermissions,
                    request.rationaleResId
                )
                is FragmentHost -> {
                    // The fragment path passes resolved rationale text, while the activity path
                    // passes the resource id.
                    val rationale = host.fragment.resources.getString(request.rationaleResId)
                    PermissionHelper.requestPermissions(
                        host.fragment,
                        request.requestCode,
                        request.allPermissions,
                        rationale
                    )
                }
            }
        }
        return delegate
    }

    /**
     * Only children are counted, not visibility, so hideStub's removeAllViews is what lets
     * requests go out again.
     */
    private fun hasStubView() = container != null && container.childCount > 0

    private fun openSettingsOrRequest() {
        // With no activity, for example a detached fragment, nothing happens.
        val context = host.retrieveActivity() ?: return
        val permissions = request.requiredPermissions

        // A permanently denied permission can't be asked for again, so app settings open;
        // otherwise the request goes out even while a stub is shown.
        if (PermissionHelper.somePermissionPermanentlyDenied(context, permissions.toList())) {

            when (host) {
                is ActivityHost -> {
                    PermissionHelper.startAppSettings(host.activity)
                }
                is FragmentHost -> {
                    PermissionHelper.startAppSettings(host.fragment, context)
                }
            }
        } else requestPermissions(true)
    }

    private fun showStub() {
        val context = host.retrieveContext() ?: return
        // Clears any earlier stub so the container holds at most one.
        hideStub()

        val stubView = PermissionStubView(context)
        stubView.setMessageTextResId(request.rationaleResId)
        stubView.setColors(
            appearance.colorBackgroundResId,
            appearance.colorMessageResId,
            appearance.colorButtonTextColorResId,
            appearance.drawableButtonBgColorResId
        )
        stubView.setGrantAccessAction {
            openSettingsOrRequest()
        }
        container?.visibility = View.VISIBLE
        container?.setOnClickListener(this::onStubClicked)
        container?.addView(stubView)
    }

    fun invokeActionPermissionAware() {
        val context = host.retrieveContext() ?: return
        // Only requiredPermissions are checked, so optional ones in allPermissions never block the
        // action.
        if (PermissionHelper.allPermissionGranted(context, request.requiredPermissions)) {
            hideStub()
            action?.invoke()
        } else {
            // requestPermissions runs in every case; with a stub shown it returns false, and shown
            // keeps its earlier value.
            shown = requestPermissions(false) || shown
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        shown = false
        when (requestCode) {
            // Returned from the app settings screen
            7534 -> {
                // The retry may hide the stub and run the action once the required permissions are
                // held; the check below hides it only when every permission, optional ones
                // included, is granted.
                if (request.retryActionOnReturnFromSettings) {
                    invokeActionPermissionAware()
                }

                val context = host.retrieveContext()
                if (context != null) {
                    if (PermissionHelper.allPermissionGranted(context, request.allPermissions)) {
                        hideStub()
                    }
                }
            }
        }
    }

    override fun onGdprRationaleDialogDismiss(requestCode: Int, permissions: Array<out String>) {
        shown = false
        // The request code keeps dialogs from other requests from showing this stub.
        if (request.requestCode == requestCode && container != null) {
            showStub()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        shown = false
        if (request.requestCode == requestCode) {
            val context = host.retrieveContext() ?: return

            val permissions = request.requiredPermissions

            // False when no activity is available.
            val permanentlyDenied =
                host.retrieveActivity()?.let {
                    PermissionHelper.somePermissionPermanentlyDenied(
                        it,
                        request.requiredPermissions.toList()
                    )
                } == true

            // If only optional permissions were denied, the required ones are held and the action
            // still runs.
            if (PermissionHelper.somePermissionNotGranted(context, permissions)) {
                if (container != null) {
                    showStub()
                } else {
                    // With no container there is no stub, so unless a denyAction handles a soft
                    // denial, the user is asked again or sent to settings.
                    if (permanentlyDenied || denyAction == null) {
                        openSettingsOrRequest()
                    } else {
                        denyAction.invoke()
                    }
                }
            } else {
                action?.invoke()
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        shown = false
        // The size check rejects early: 1 granted of 2 requested is skipped, while 2 of 2 still
        // needs each requested name to be present in perms.
        if (request.requestCode == requestCode && perms.size >= request.allPermissions.size) {
            val grantedAll = request.allPermissions.all { it in perms }
            if (grantedAll) {
                hideStub()
                action?.invoke()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (request.requestCode == requestCode) {
            // EasyPermissions gets the activity or fragment as its receiver, so the granted and
            // denied callbacks reach this helper only if that object passes them on.
            val retrieveHost = when (host) {
                is ActivityHost -> host.activity
                is FragmentHost -> host.fragment
            }

            EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, retrieveHost
            )

            // Skipped when no context is available, for example once the fragment is detached.
            host.retrieveContext()?.let {
                PermissionHelper.onPermissionsResult(it, permissions.toList())
            }
        }
    }
}
