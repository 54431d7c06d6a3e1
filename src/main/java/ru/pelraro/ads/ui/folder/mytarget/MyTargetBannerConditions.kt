package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context

/**
 * A rule a myTarget banner must pass on the current device before it is loaded; the description
 * is reported as the load failure reason when the rule does not pass.
 */
interface MyTargetBannerConditions {
    fun isAvailable(context: Context): Boolean

    val passConditionsDescription: String
}

/**
 * The default for banner kinds without device rules: always passes.
 */
object NoConditions : MyTargetBannerConditions {
    override fun isAvailable(context: Context): Boolean = true

    override val passConditionsDescription: String
        get() = "No conditions"
}
