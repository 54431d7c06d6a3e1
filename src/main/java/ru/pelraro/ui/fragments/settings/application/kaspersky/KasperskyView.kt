/*
 * Checkbox tile for the antivirus setting. Its presenter is built by the given factory during
 * construction. The tile can show a coming-soon dialog through the activity's fragment manager.
 * createView builds a tile from the fragment's activity and returns only its root view.
 */
package ru.pelraro.ui.fragments.settings.application.kaspersky

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ru.pelraro.kaspersky.FeatureComingSoonPopup
import ru.pelraro.settings.items.checkbox.CheckboxTile

class KasperskyView(
    private val activity: FragmentActivity,
    presenterFactory: AntivirusPresenterFactory,
    @StringRes title: Int,
    @StringRes description: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxTile(
    LayoutInflater.from(activity),
    presenterFactory,
    title,
    description,
    prefKey,
    defaultValue) {

    companion object {
        fun createView(
            fragment: Fragment,
            prefKey: String,
            presenterFactory: AntivirusPresenterFactory,
            @StringRes title: Int,
            @StringRes description: Int? = null,
            defaultValue: Boolean = false
        ): View {
            return KasperskyView(
                fragment.requireActivity(),
                presenterFactory, title, description, prefKey, defaultValue)
                .root
        }

    }

    /**
     * Initialised after the CheckboxTile constructor has run. It passes this tile so the presenter
     * can call back into showComingSoonPopup.
     */
    private val presenter = presenterFactory.createPresenter(this, prefKey, defaultValue)

    fun showComingSoonPopup() {
        val dialog = FeatureComingSoonPopup()
        // A new popup is created for every call, and the fixed tag identifies it within the
        // fragment manager.
        dialog.show(activity.supportFragmentManager, "TAG_FEATURE_COMING_SOON")
    }
}
