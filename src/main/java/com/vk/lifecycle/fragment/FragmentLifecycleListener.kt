/*
 * Every callback has an empty default body, so an implementer overrides only the lifecycle events
 * it needs.
 */
package com.vk.lifecycle.fragment

import android.content.res.Configuration
import android.os.Bundle

interface FragmentLifecycleListener {
    fun onAttach() = Unit
    fun onConfigurationChanged(newConfig: Configuration) = Unit
    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onDestroy() = Unit
    fun onDestroyView() = Unit
    fun onDetach() = Unit
    fun onPause() = Unit
    fun onResume() = Unit
    fun onStop() = Unit
}
