/*
 * Ties an Rx disposable's lifetime to a web app screen. A given view takes it into its own
 * disposables collection. Otherwise a one-shot application lifecycle listener disposes it when the
 * hosting FragmentActivity is destroyed.
 */
package com.vk.superapp.browser.internal.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.vk.superapp.browser.internal.delegates.VkUiView
import io.reactivex.rxjava3.disposables.Disposable

internal class WebAppAutoDisposable {
    fun addDisposable(view: VkUiView?, disposable: Disposable) {
        val activity = view?.activity() as? FragmentActivity
        when {
            view != null -> view.disposables.add(disposable)
            activity != null -> {
                // A finishing or destroyed activity may never deliver onActivityDestroyed again,
                // so the disposable is released at once instead of registering.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.application.registerActivityLifecycleCallbacks(object : ActivityCallbacksAdapter() {
                        override fun onActivityDestroyed(activity2: Activity) {
                            // Application callbacks fire for every activity, so only the captured
                            // one counts. The listener unregisters itself before disposing, so it
                            // acts at most once.
                            if (activity == activity2) {
                                activity.application.unregisterActivityLifecycleCallbacks(this)
                                disposable.dispose()
                            }
                        }
                    })
                } else {
                    disposable.dispose()
                }
            }
        }
    }

    /**
     * No-op base so the listener overrides only onActivityDestroyed.
     */
    private open class ActivityCallbacksAdapter : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(activity: Activity) = Unit
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityResumed(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityStarted(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    }
}
