package ru.pelraro.portal.kit.single

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.portal.kit.PortalKit

/**
 * Shows one portal app alone, outside the portal's tabs: used when the portal screen cannot switch
 * to the app, or when the app is opened with parameters.
 */
@AndroidEntryPoint
class SingleMailAppActivity : Hilt_SingleMailAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // After recreation the fragment manager restores the app's fragment.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, createAppFragment())
        }
    }

    /**
     * An app that takes parameters gets those the intent carries; a plain tab app shows its own
     * screen. An id the portal does not know ends the activity's start with an error.
     */
    private fun createAppFragment(): Fragment {
        val appId = intent.getStringExtra(EXTRA_APP_ID) ?: throw IllegalStateException("Extra is missing")
        val params = intent.getParcelableExtra<Parcelable>(EXTRA_APP_PARAMS)
        PortalKit.configuration.singleAppAdapters.firstOrNull { it.name == appId }?.let { return it.showFragment(params) }
        val app = PortalKit.appsRepository.getAllTabApps()[appId]
            ?: throw IllegalStateException("Unknown app $appId")
        return app.createFragment()
    }

    companion object {
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_APP_PARAMS = "app_params"

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, appId: String, params: Parcelable? = null): Intent =
            Intent(context, SingleMailAppActivity::class.java)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_APP_PARAMS, params)
    }
}
