package com.vk.superapp

import android.content.Context
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * What the superapp screens share once the kit is set up: the application context, whether this
 * is the public build of the kit, and the threads the kit's work runs on.
 */
object SuperappBrowserCore {

    @JvmStatic
    lateinit var applicationContext: Context
        private set

    /** The public kit sends only its own (SAK) statistics. */
    @JvmStatic
    var isPublic: Boolean = true
        private set

    @JvmStatic
    val computationExecutor: ExecutorService by lazy {
        Executors.newFixedThreadPool(maxOf(2, Runtime.getRuntime().availableProcessors())) { runnable ->
            Thread(runnable, "superapp-computation").apply { isDaemon = true }
        }
    }

    @JvmStatic
    val computationScheduler: Scheduler by lazy { Schedulers.from(computationExecutor) }

    @JvmStatic
    val mainScheduler: Scheduler
        get() = AndroidSchedulers.mainThread()

    /** The app's external files folder, or its inner one where no external storage is mounted. */
    @JvmStatic
    val externalDirectory: File
        get() = applicationContext.getExternalFilesDir(null) ?: applicationContext.filesDir

    @JvmStatic
    fun init(context: Context, isPublic: Boolean) {
        applicationContext = context.applicationContext ?: context
        this.isPublic = isPublic
    }
}
