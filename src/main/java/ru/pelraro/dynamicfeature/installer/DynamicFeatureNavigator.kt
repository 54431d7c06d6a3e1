package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.splitinstall.SplitInstallSessionState

/**
 * The screens an install of a module leads to.
 */
interface DynamicFeatureNavigator {

    /** Shows Play's confirmation of a download that needs the user's consent. */
    fun startConfirmationDialog(state: SplitInstallSessionState)
}
