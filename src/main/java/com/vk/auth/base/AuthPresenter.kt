package com.vk.auth.base

import android.content.Intent

/** The presenter of an auth screen whose view is a [V]. */
interface AuthPresenter<V : AuthView> {

    /** The screen's view is ready: the presenter may drive it. */
    fun attachView(view: V)

    /** The screen's view is gone; the presenter stops driving it. */
    fun detachView()

    /** The screen is gone for good. */
    fun onDestroy()

    /** True when the presenter handled the result of an activity its screen started. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
