/*
 * Shows a bottom sheet built in code: the server's map image on top, then the place name and the
 * IP address, all read from the arguments that getInstance packs. When the arguments mark the QR
 * flow, creating the dialog and dismissing it each send a funnel event with the QR map screen and
 * the auth id.
 */
package com.vk.auth.modal.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.ui.bottomsheet.ModalBottomSheet
import com.vk.core.ui.image.VKImageController
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.bridges.superappImage

/**
 * Where a sign-in comes from: the map image the server drew for it, the place name and the IP
 * address. Opening and closing it are counted for the QR flow (the only map screen stat knows).
 */
internal class ModalMapBottomSheet : ModalBottomSheet() {

    /**
     * requireArguments throws when the sheet has no arguments, so the sheet must be created
     * through getInstance.
     */
    private val args get() = requireArguments()

    /**
     * A missing key reads as false, and then no stats are sent.
     */
    private val isQrFlow get() = args.getBoolean(KEY_IS_QR)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val mapController = superappImage.factory.create(context)
        mapController.load(args.getString(KEY_MAP_URL), VKImageController.ImageParams())
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(mapController.view)
            addView(TextView(context).apply { text = args.getString(KEY_LOCATION_NAME) })
            addView(TextView(context).apply { text = args.getString(KEY_IP) })
        }
        // The custom view is set before the base class builds the dialog that is returned.
        setCustomView(root, true)
        // A missing auth id is sent as an empty string.
        if (isQrFlow) RegistrationFunnel.onModalMapOpened(SchemeStatSak.EventScreen.QR_CODE_MAP, args.getString(KEY_AUTH_ID).orEmpty())
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isQrFlow) RegistrationFunnel.onModalMapClosed(SchemeStatSak.EventScreen.QR_CODE_MAP, args.getString(KEY_AUTH_ID).orEmpty())
    }

    companion object {
        private const val KEY_IP = "ip"
        private const val KEY_LOCATION_NAME = "locationName"
        private const val KEY_MAP_URL = "mapUrl"
        private const val KEY_IS_QR = "isQr"
        private const val KEY_AUTH_ID = "authId"

        fun getInstance(ipAddress: String, locationName: String, mapUrl: String, isQrFlow: Boolean, authId: String) =
            ModalMapBottomSheet().apply {
                // The capacity of five matches the five keys put below.
                arguments = Bundle(5).apply {
                    putString(KEY_IP, ipAddress)
                    putString(KEY_LOCATION_NAME, locationName)
                    putString(KEY_MAP_URL, mapUrl)
                    putBoolean(KEY_IS_QR, isQrFlow)
                    putString(KEY_AUTH_ID, authId)
                }
            }
    }
}
