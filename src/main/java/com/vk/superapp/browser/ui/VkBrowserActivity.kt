package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.core.ui.VkDelegatingActivity

/** The activity browser screens run in: it shows the fragment its intent names, with its arguments. */
open class VkBrowserActivity : VkDelegatingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) openDelegatedFragment(android.R.id.content)
    }

    companion object {
        /** Opens [fragmentClass] with [args] in this activity. */
        fun createIntent(context: Context, fragmentClass: Class<out Fragment>, args: Bundle?): Intent =
            createIntent(context, VkBrowserActivity::class.java, fragmentClass, args)

        fun start(context: Context, fragmentClass: Class<out Fragment>, args: Bundle?) {
            val intent = createIntent(context, fragmentClass, args)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** Runs [app], at [url] when given. */
        fun getIntentWithApp(context: Context, app: WebApiApplication, url: String?): Intent =
            createIntent(context, VkBrowserFragment::class.java, VkBrowserFragment.createArgs(app, url))

        fun startWithApp(context: Context, app: WebApiApplication, url: String?) {
            start(context, VkBrowserFragment::class.java, VkBrowserFragment.createArgs(app, url))
        }

        /** Loads the page at [url], which speaks the mini apps' bridge. */
        fun startWithVkUi(context: Context, url: String) {
            start(context, VkBrowserFragment::class.java, VkBrowserFragment.createArgs(url))
        }
    }
}
