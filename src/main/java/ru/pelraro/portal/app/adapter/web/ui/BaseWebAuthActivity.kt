package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opens one page of a portal web app on a screen of its own, outside the portal's tabs.
 */
class BaseWebAuthActivity : AppCompatActivity() {

    private var fragment: BaseWebAuthFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the page's fragment.
        fragment = if (savedInstanceState == null) {
            BaseWebAuthFragment.newInstance(
                intent.getStringExtra(EXTRA_URL).orEmpty(),
                intent.getStringExtra(EXTRA_APP_ID).orEmpty(),
                intent.getBooleanExtra(EXTRA_TRUSTED, false)
            ).also {
                supportFragmentManager.beginTransaction().replace(android.R.id.content, it, FRAGMENT_TAG).commit()
            }
        } else {
            supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as BaseWebAuthFragment?
        }
    }

    /**
     * Back walks the page's history before it closes the screen.
     */
    override fun onBackPressed() {
        if (fragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_APP_ID = "app_id"
        private const val EXTRA_TRUSTED = "trusted"
        private const val EXTRA_OPTIONS = "webview_options"
        private const val FRAGMENT_TAG = "web_auth"

        /**
         * @param trusted whether the page is one of the portal's own, which may use its sign-in.
         * @param options the web view options the portal link carried.
         */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            url: String,
            trusted: Boolean,
            appId: String,
            options: List<String> = emptyList()
        ): Intent = Intent(context, BaseWebAuthActivity::class.java)
            .putExtra(EXTRA_URL, url)
            .putExtra(EXTRA_TRUSTED, trusted)
            .putExtra(EXTRA_APP_ID, appId)
            .putStringArrayListExtra(EXTRA_OPTIONS, ArrayList(options))

        @JvmStatic
        fun startTrusted(context: Context, url: String, appId: String, options: List<String>) {
            context.startActivity(createIntent(context, url, true, appId, options).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        @JvmStatic
        fun startUntrusted(context: Context, url: String, appId: String, options: List<String>) {
            context.startActivity(createIntent(context, url, false, appId, options).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
