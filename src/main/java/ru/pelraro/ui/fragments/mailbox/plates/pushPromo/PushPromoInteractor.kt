/*
 * Push promo contract: observable visibility, a day-delayed eligibility check, and the enable and
 * dismiss actions.
 */
package ru.pelraro.ui.fragments.mailbox.plates.pushPromo

import kotlinx.coroutines.flow.Flow

interface PushPromoInteractor {
    val visibleFlow: Flow<Boolean>
    fun onEnablePushClick()
    fun shouldShowPushPromo(daysDelayIfNotEnabledPush: Int): Boolean
    fun setVisible(visible: Boolean)
    fun dismissPushPromo()
}
