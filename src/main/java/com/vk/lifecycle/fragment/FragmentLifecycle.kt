/*
 * Relays a fragment's lifecycle callbacks to every registered listener, and implements the same
 * listener interface so an owner can forward each callback to this one object. Listeners live in a
 * hash set, so adding one twice keeps a single copy and their call order is not defined.
 */
package com.vk.lifecycle.fragment

import android.content.res.Configuration
import android.os.Bundle

class FragmentLifecycle : FragmentLifecycleListener {
    private val listeners = HashSet<FragmentLifecycleListener>()

    fun addListener(listener: FragmentLifecycleListener) {
        listeners.add(listener)
    }

    override fun onAttach() {
        // Looping over a copy lets a listener add or remove listeners from inside its own callback
        // without disturbing this loop.
        listeners.toList().forEach {
            it.onAttach()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        listeners.toList().forEach {
            it.onConfigurationChanged(newConfig)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        listeners.toList().forEach {
            it.onCreate(savedInstanceState)
        }
    }

    override fun onDestroy() {
        listeners.toList().forEach {
            it.onDestroy()
        }
    }

    override fun onDestroyView() {
        listeners.toList().forEach {
            it.onDestroyView()
        }
    }

    override fun onDetach() {
        listeners.toList().forEach {
            it.onDetach()
        }
        // Clearing after the loop means every listener still hears onDetach, but none stays
        // registered for a later attach.
        release()
    }

    override fun onPause() {
        listeners.toList().forEach {
            it.onPause()
        }
    }

    override fun onResume() {
        listeners.toList().forEach {
            it.onResume()
        }
    }

    override fun onStop() {
        listeners.toList().forEach {
            it.onStop()
        }
    }

    fun release() {
        listeners.clear()
    }

    fun removeListener(listener: FragmentLifecycleListener) {
        listeners.remove(listener)
    }
}
