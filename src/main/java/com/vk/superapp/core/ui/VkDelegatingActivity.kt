package com.vk.superapp.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * An activity that only hosts one fragment: the fragment's class and arguments come in its intent
 * ("fragmentClass", "fragmentArgs"), so a screen can be opened for a result without an activity of
 * its own.
 */
open class VkDelegatingActivity : AppCompatActivity() {

    /**
     * Puts the fragment named by the intent into [containerId]. Throws when the intent names no
     * fragment class or the class cannot be made.
     */
    protected fun openDelegatedFragment(@IdRes containerId: Int) {
        @Suppress("UNCHECKED_CAST")
        val fragmentClass = intent.getSerializableExtra(EXTRA_FRAGMENT_CLASS) as Class<out Fragment>
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass.name)
        fragment.arguments = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS)
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commitNow()
    }

    companion object {
        private const val EXTRA_FRAGMENT_CLASS = "fragmentClass"
        private const val EXTRA_FRAGMENT_ARGS = "fragmentArgs"

        /** An intent that opens [fragmentClass] with [args] in [activityClass]. */
        fun createIntent(
            context: Context,
            activityClass: Class<out VkDelegatingActivity>,
            fragmentClass: Class<out Fragment>,
            args: Bundle?
        ): Intent = Intent(context, activityClass)
            .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass)
            .putExtra(EXTRA_FRAGMENT_ARGS, args)

        /**
         * Opens [fragmentClass] with [args] in [activityClass]; the result comes back to [fragment]
         * under [requestCode].
         */
        @Suppress("DEPRECATION")
        fun startForResult(
            fragment: Fragment,
            activityClass: Class<out VkDelegatingActivity>,
            fragmentClass: Class<out Fragment>,
            args: Bundle?,
            requestCode: Int
        ) {
            val intent = Intent(fragment.requireContext(), activityClass)
                .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass)
                .putExtra(EXTRA_FRAGMENT_ARGS, args)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
