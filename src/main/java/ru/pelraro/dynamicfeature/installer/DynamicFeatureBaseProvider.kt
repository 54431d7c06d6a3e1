package ru.pelraro.dynamicfeature.installer

import android.content.Context
import com.google.android.play.core.splitcompat.SplitCompat
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.tasks.OnFailureListener
import com.google.android.play.core.tasks.OnSuccessListener

/**
 * A module installed through Play's split install: a subclass names the module and the class of
 * its accessor inside the module, which is made by name once the module is installed.
 */
abstract class DynamicFeatureBaseProvider<T : DynamicFeatureAccessor>(
    protected val applicationContext: Context
) : DynamicFeatureProvider<T> {

    private val splitInstallManager = SplitInstallManagerFactory.create(applicationContext)

    private val listeners = mutableListOf<() -> Unit>()

    private var accessor: T? = null

    /** The name of the accessor's class inside the module. */
    abstract fun accessorClassName(): String

    override fun isInstalled(): Boolean = moduleName() in splitInstallManager.installedModules

    override fun requestInstall(onSuccessListener: OnSuccessListener<Int>, onFailureListener: OnFailureListener) {
        val request = SplitInstallRequest.newBuilder().addModule(moduleName()).build()
        splitInstallManager.startInstall(request)
            .addOnSuccessListener(onSuccessListener)
            .addOnFailureListener(onFailureListener)
    }

    override fun onInstalled() {
        SplitCompat.install(applicationContext)
    }

    override fun resetAccessor() {
        accessor = null
    }

    override fun notifyListeners() {
        listeners.toList().forEach { it() }
    }

    /**
     * The module's accessor, made on first use; the module must be installed, or the class is not
     * found.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAccessor(): T =
        accessor ?: (Class.forName(accessorClassName()).getDeclaredConstructor().newInstance() as T)
            .also { accessor = it }
}
