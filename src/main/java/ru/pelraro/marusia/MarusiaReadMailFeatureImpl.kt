package ru.pelraro.marusia

import android.net.Uri
import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthFragment
import ru.pelraro.search.marusia.features.MarusiaReadMailFeature

/**
 * The voice assistant reading a letter aloud: the assistant's page ([startUrl], app [appId]) opens
 * at its "read_mail" route with the letter's id ("msg_id") in the given container.
 */
class MarusiaReadMailFeatureImpl(
    private val appId: String,
    private val startUrl: () -> String
) : MarusiaReadMailFeature {

    override fun showReadMail(fragmentManager: FragmentManager, fragmentContainer: Int, msgId: String) {
        val url = Uri.parse(startUrl()).buildUpon()
            .appendQueryParameter("msg_id", msgId)
            .encodedFragment("read_mail")
            .build()
            .toString()
        fragmentManager.beginTransaction()
            .replace(fragmentContainer, BaseWebAuthFragment.newInstance(url, appId))
            .commitAllowingStateLoss()
    }
}
