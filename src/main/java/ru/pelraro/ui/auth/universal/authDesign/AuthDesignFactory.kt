/*
 * Chooses the auth and registration designs for an activity from the build variant and the
 * two-step auth settings in the configuration.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.BuildVariantHelper

class AuthDesignFactory(private val activity: Activity) {

    /**
     * Both flags must be true; the configuration is fetched through the repository on each call.
     */
    private fun isTwoStepAuthEnabled(): Boolean = ConfigurationRepository.from(activity.applicationContext)
            .getConfiguration()
            .twoStepAuth
            .run { isEnabled && isSkipDomainChooser }

    /**
     * Order matters: VK and on-premise builds are matched before the two-step check, so the Leeloo
     * login design only appears in other builds.
     */
    fun createAuthDesign(): AuthActivityDesign = when {
        BuildVariantHelper.isVkBuild() -> VkAuthActivityDesign(activity)
        BuildVariantHelper.isOnPremiseBuild() -> OnPremiseAuthActivityDesign(activity)
        isTwoStepAuthEnabled() -> LeelooAuthActivityDesign(activity)
        else -> DefaultAuthActivityDesign(activity)
    }

    /**
     * No build variant check here, so any build with both two-step flags set gets the Leeloo
     * registration layouts.
     */
    fun createRegistrationDesign(): RegistrationDesign = when {
        isTwoStepAuthEnabled() -> LeelooRegistrationDesign(activity)
        else -> DefaultRegistrationDesign(activity)
    }
}
