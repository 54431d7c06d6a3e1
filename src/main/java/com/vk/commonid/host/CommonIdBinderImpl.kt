/*
 * Serves this app's stored common ID to other apps over binder. On each call it reads a new
 * CommonIdPrefs, unless an outgoing request is running.
 */
package com.vk.commonid.host

import android.os.Bundle
import com.vk.commonid.CommonId
import com.vk.commonid.CommonIdPrefs
import com.vk.commonid.ICommonIdProvider
import com.vk.commonid.client.CommonIdIPCProvider
import com.vk.commonid.client.CommonIdIPCProvider.COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS

class CommonIdBinderImpl(val service: CommonIdService) : ICommonIdProvider.Stub() {
    /**
     * The caller's merge then counts this app as a retrieval error rather than a value.
     */
    override fun getCommonId(): Bundle = if (CommonIdIPCProvider.isIPCInProgress) {
        // Пока идёт собственный IPC-запрос, отдаём признак занятости вместо локального значения.
        CommonId(COMMON_ID_HOST_DID_NOT_RESPOND_OR_IN_PROGRESS, isValueDirty = true).toBundle()
    } else {
        CommonIdPrefs(service).localCommonId.toBundle()
    }
}
