package ru.pelraro.dynamicfeature.installer

import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

/**
 * One dynamic module of the app, by its [moduleName]: whether it is installed, how its install is
 * requested, and what is done once it is.
 */
interface DynamicFeatureProvider<T : DynamicFeatureAccessor> {

    fun moduleName(): String

    fun isInstalled(): Boolean

    /** Asks Play to install the module; the success listener gets the install session's id. */
    fun requestInstall(onSuccessListener: OnSuccessListener<Int>, onFailureListener: OnFailureListener)

    /** The module was installed in this process (its code is made reachable). */
    fun onInstalled()

    /** Drops the accessor made before the install, so the next one is made from the module. */
    fun resetAccessor()

    /** Tells those waiting for the module that it is installed. */
    fun notifyListeners()
}
