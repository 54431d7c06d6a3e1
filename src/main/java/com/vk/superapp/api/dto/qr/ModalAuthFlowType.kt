/*
 * Turns an integer code into one of two singleton flow objects.
 */
package com.vk.superapp.api.dto.qr

sealed class ModalAuthFlowType {
    object QrAuthFlow : ModalAuthFlowType()

    object MvkAuthFlow : ModalAuthFlowType()

    companion object {
        fun getFlow(type: Int): ModalAuthFlowType =
            when (type) {
                // Only 1 gives MvkAuthFlow; any other code gives QrAuthFlow.
                1 -> MvkAuthFlow
                else -> QrAuthFlow
            }
    }
}
