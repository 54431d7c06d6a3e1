package com.vk.auth.base

import android.os.Bundle
import android.view.View

/** A sign-in screen of the landing flow: it shows the client's landing logo, as the ui manager sets it. */
abstract class LandingFragment<P : AuthPresenter<*>> : BaseAuthFragment<P>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logo?.let(authUiManager::updateLandingLogo)
    }
}
