package com.vk.auth.modal.base

import android.os.Parcelable
import com.vk.auth.ui.consent.ConsentScreenInfo
import kotlinx.parcelize.Parcelize

/**
 * What a modal sign-in sheet (QR or mobile web) shows about the sign-in it asks to allow: the
 * service, the device and place it comes from, and the user who allows it. Travels in the sheet's
 * arguments under "info".
 */
@Parcelize
data class ModalAuthInfo(
    val authCode: String,
    val authId: String,
    val serviceName: String,
    val serviceDomain: String,
    val deviceName: String,
    val locationAuthName: String,
    val locationMapUrl: String,
    val locationIp: String,
    val userName: String?,
    val userAvatar: String?,
    val browserName: String,
    val isOfficialApp: Boolean,
    val userPhone: String,
    val scopeScreenInfo: ConsentScreenInfo?,
    val isExternalAuth: Boolean
) : Parcelable
