/*
 * Defines the contract between a web screen and its presenter. The View exposes UI actions the
 * presenter can trigger. The presenter receives lifecycle, saved-state, back-press and open calls
 * from the screen.
 */
package ru.pelraro.webcomponent.presenter

import android.content.Intent
import android.os.Bundle

interface AuthorizedWebViewPresenter {


    interface View {
        fun showAuthError()
        fun close()
        fun startActivity(intent: Intent)
        fun showLoading()
        fun setTitle(title: String)
    }


    fun onCreate()
    fun onStart()
    fun onStop()
    fun onDestroy()
    fun onSaveState(bundle: Bundle)
    fun onRestoreState(bundle: Bundle?)
    fun onBackPressed()
    fun open()

}
