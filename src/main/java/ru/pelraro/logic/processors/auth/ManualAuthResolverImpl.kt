package ru.pelraro.logic.processors.auth

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference

/**
 * Shows the sign-in over the last created activity while it is at least started; with no such
 * activity the request is dropped (the next refused request asks again).
 */
class ManualAuthResolverImpl(private val authDialog: AuthDialogImpl) : ManualAuthResolver {

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var activity = WeakReference<FragmentActivity>(null)

    fun attachActivity(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
    }

    override fun requestAuth(login: String) {
        mainHandler.post {
            val current = activity.get()
            if (current != null && !current.isFinishing &&
                current.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
            ) {
                authDialog.show(current, login)
            }
        }
    }
}
