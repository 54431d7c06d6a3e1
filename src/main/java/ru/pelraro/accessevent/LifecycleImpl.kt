package ru.pelraro.accessevent

import android.os.Bundle

/**
 * The lifecycle stage of a screen that is not itself a lifecycle owner of the access layer (a
 * dialog fragment): created, whether it was recreated from a saved state, whether its state is
 * saved now, and destroyed.
 */
class LifecycleImpl {

    var isCreated = false
        private set

    var isRecreated = false
        private set

    var isStateSaved = false
        private set

    var isDestroyed = false
        private set

    fun onCreate(savedInstanceState: Bundle?) {
        isCreated = true
        isDestroyed = false
        isStateSaved = false
        isRecreated = savedInstanceState != null
    }

    fun onSaveInstanceState(outState: Bundle) {
        isStateSaved = true
    }

    fun onDestroy() {
        isCreated = false
        isDestroyed = true
    }
}
