package com.vk.commonid.host

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service other apps bind (action com.vk.commonid.action.GET_COMMON_ID) to read this app's
 * common id.
 */
class CommonIdService : Service() {

    private val binder by lazy { CommonIdBinderImpl(this) }

    override fun onBind(intent: Intent?): IBinder = binder
}
