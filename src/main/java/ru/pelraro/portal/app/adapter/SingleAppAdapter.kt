package ru.pelraro.portal.app.adapter

import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.di.FeatureRegistrar

/**
 * An app that is not shown in a tab but opened alone, on its own screen, with the parameters its
 * opener passes.
 */
interface SingleAppAdapter {

    val name: String

    fun isDefault(): Boolean

    fun getDescription(): String?

    fun init(context: Context, featureRegistrar: FeatureRegistrar)

    /**
     * @param params what the opener passed, or null; an app falls back to its plain screen on
     * params it does not know.
     */
    fun showFragment(params: Parcelable?): Fragment
}
