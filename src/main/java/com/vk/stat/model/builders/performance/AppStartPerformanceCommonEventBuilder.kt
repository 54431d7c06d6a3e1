/*
 * Collects app start diagnostics through chained setters: ANR and crash details, disk and memory
 * usage, installer packages and start method. build() turns them into one APP_START_PERF_COMMON
 * dev-null item. The updatedVersion flag goes to the base constructor and is read back in build().
 * Setters may run in any order and repeatedly, and the last value wins. A field that is never set
 * is sent as null.
 */
package com.vk.stat.model.builders.performance

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.StatDevNullEvent
import com.vk.stat.scheme.SchemeStat

class AppStartPerformanceCommonEventBuilder(updatedVersion: Boolean) :
    BaseAppStartPerformanceEventBuilder(updatedVersion) {
    private var anrScreen: String? = null
    private var crashScreen: String? = null
    private var hasAppAnr: Boolean? = null
    private var hasAppCrash: Boolean? = null
    private var diskUsagePublic: Int? = null
    private var diskUsagePrivate: Int? = null
    private var memoryUsage: Int? = null
    private var memoryMaxUsage: Int? = null
    private var crashClass: String? = null
    private var crashThread: String? = null
    private var crashInstallerPackage: String? = null
    private var newVersionPackageInstaller: String? = null
    private var startMethod: Int? = null

    fun anrScreen(screenName: String?) = apply { this.anrScreen = screenName }

    fun crashScreen(screenName: String?) = apply { this.crashScreen = screenName }

    fun hasAppAnr(anr: Boolean?) = apply { this.hasAppAnr = anr }

    fun hasAppCrash(crash: Boolean?) = apply { this.hasAppCrash = crash }

    fun diskUsagePublic(usage: Int?) = apply { this.diskUsagePublic = usage }

    fun diskUsagePrivate(usage: Int?) = apply { this.diskUsagePrivate = usage }

    fun memoryUsage(size: Int?) = apply { this.memoryUsage = size }

    fun memoryMaxUsage(size: Int?) = apply { this.memoryMaxUsage = size }

    fun crashClass(className: String?) = apply { this.crashClass = className }

    fun crashThread(thread: String?) = apply { this.crashThread = thread }

    fun crashInstallerPackage(packageName: String?) = apply { this.crashInstallerPackage = packageName }

    fun newVersionPackageInstaller(packageName: String?) =
        apply { this.newVersionPackageInstaller = packageName }

    /**
     * Takes a non-null Int, unlike the other setters, so a start method that has been set cannot
     * be cleared back to null.
     */
    fun startMethod(value: Int) = apply { this.startMethod = value }

    /**
     * Always returns an event, even when no setter was called, and passes no saveState.
     */
    override fun build(): StatDevNullEvent {
        // Booleans become 0/1 ints, and null counts as 0, so hasAppAnr(null) sends 0 just like
        // false. String and int slots alternate by position, so anrScreen pairs with
        // diskUsagePublic, crashClass with memoryUsage, and null strings sit beside memoryMaxUsage
        // and startMethod.
        val event = SchemeStat.TypeDevNullItem(
            DevNullEventKey.APP_START_PERF_COMMON.eventName,
            null,
            anrScreen,
            diskUsagePublic,
            crashScreen,
            diskUsagePrivate,
            crashClass,
            memoryUsage,
            crashThread,
            if (hasAppAnr == true) 1 else 0,
            crashInstallerPackage,
            if (hasAppCrash == true) 1 else 0,
            newVersionPackageInstaller,
            if (updatedVersion) 1 else 0,
            null,
            memoryMaxUsage,
            null,
            startMethod,
        )

        return StatDevNullEvent(event = event)
    }
}
