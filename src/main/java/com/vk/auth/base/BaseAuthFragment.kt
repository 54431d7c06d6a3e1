package com.vk.auth.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.VkAuthToolbar
import com.vk.auth.utils.VkAuthErrorsUtils
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * The ground of the sign-in screens: the presenter made in [onCreate] and ended with the screen,
 * the toolbar and the scrolling content of [makeScrollable], errors shown as toasts, and the
 * results of started activities handed to the presenter.
 */
abstract class BaseAuthFragment<P : AuthPresenter<*>> : Fragment(), AuthView, TrackingFieldsProvider {

    protected lateinit var presenter: P

    /** The toolbar [makeScrollable] put over the content; null for a screen that made its own view. */
    protected var toolbar: VkAuthToolbar? = null

    /** The view that scrolls the screen's content, when the screen has one. */
    protected var scrollingContainer: View? = null

    /** The service logo of the screen's layout, if it has one. */
    protected val logo: ImageView?
        get() = view?.findViewById(R.id.logo)

    protected val authUiManager: AuthUiManager
        get() = AuthLibBridge.getUiManager()

    protected abstract fun createPresenter(savedInstanceState: Bundle?): P

    /** The screen the funnel events of this fragment are reported for. */
    abstract fun getEventScreen(): SchemeStatSak.EventScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter(savedInstanceState)
    }

    /**
     * Wraps [layoutRes] under the toolbar in a scrolling container
     * (R.id.base_auth_scrollable_content_container); the toolbar shows the client's picture and
     * its navigation button goes back.
     */
    protected fun makeScrollable(inflater: LayoutInflater, container: ViewGroup?, @LayoutRes layoutRes: Int): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val authToolbar = VkAuthToolbar(context).apply {
            id = R.id.toolbar
            setPicture(authUiManager.getToolbarPicture(context))
            setNavigationOnClickListener { activity?.onBackPressed() }
        }
        toolbar = authToolbar
        val scroll = NestedScrollView(context).apply {
            id = R.id.base_auth_scrollable_content_container
            isFillViewport = true
        }
        scrollingContainer = scroll
        inflater.inflate(layoutRes, scroll, true)
        root.addView(authToolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    /** The screen's continue button (R.id.continue_btn), if its layout has one. */
    protected fun getContinueButton(): View? = view?.findViewById(R.id.continue_btn)

    /** A screen with input fields names them by overriding this. */
    override fun actualFields(): List<Pair<TrackingElement.Registration, () -> String>>? = null

    override fun showError(error: VkAuthErrorsUtils.VkError) {
        Toast.makeText(requireContext(), error.text, Toast.LENGTH_LONG).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!presenter.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        presenter.detachView()
        toolbar = null
        scrollingContainer = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
