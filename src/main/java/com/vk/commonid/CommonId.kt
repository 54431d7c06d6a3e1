package com.vk.commonid

import android.os.Bundle

/**
 * The id shared by the apps of one device, as one app holds it; [isValueDirty] when it may be
 * out of date.
 */
data class CommonId(
    val commonId: String = "",
    val isValueDirty: Boolean = false
) {

    fun toBundle(): Bundle = Bundle().apply {
        putString(COMMON_ID, commonId)
        putBoolean(IS_VALUE_DIRTY, isValueDirty)
    }

    companion object {
        private const val COMMON_ID = "CommonId"
        private const val IS_VALUE_DIRTY = "IsValueDirty"

        fun fromBundle(bundle: Bundle): CommonId =
            CommonId(bundle.getString(COMMON_ID).orEmpty(), bundle.getBoolean(IS_VALUE_DIRTY, false))
    }
}
