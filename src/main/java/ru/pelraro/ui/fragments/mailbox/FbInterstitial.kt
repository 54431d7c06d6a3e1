/*
 * Audience Network ad activity that finishes itself on losing its top state, unless it is already
 * finishing.
 */
package ru.pelraro.ui.fragments.mailbox

import com.facebook.ads.AudienceNetworkActivity
import ru.pelraro.utils.lifecycle.OnTopStateListener

class FbInterstitial : AudienceNetworkActivity(), OnTopStateListener {
    override fun onTopStateGained() {
    }

    override fun onTopStateLost() {
        if (!isFinishing) {
            finish()
        }
    }
}
