/*
 * Decides whether the parent-moderation plate should appear, and when asked, builds it and hands
 * it to the plate owner through the presenter. The view is created lazily on first use by show or
 * hide and gets this delegate's presenter instance, so taps on it reach the
 * ParentModeratePlateOwner passed in here.
 */
package ru.pelraro.ui.fragments.mailbox.plates.parentModerate

import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class ParentModeratePlateViewDelegate(private val activity: FragmentActivity,
                                      plateViewOwner: AbstractPlateDelegate.PlateViewOwner,
                                      private val parentModeratePlateOwner: ParentModeratePlateOwner,
                                      private val parentModeratePlateEnabled: Boolean) {

    private val viewLazy = lazy {
        createView()
    }

    private val analytics = MailAppDependencies.analytics(activity)

    /**
     * Declared after analytics because property initializers run in declaration order, so the
     * presenter receives an analytics object that is already set.
     */
    private val presenter = ParentModeratePlateViewPresenterImpl(plateViewOwner, parentModeratePlateOwner, analytics)

    interface ParentModeratePlateOwner {

        fun getNullableFolderId(): Long?
        fun onBlockRequested()
        fun onAllowRequested()
    }

    fun show() {

        view.buildLayout()
        presenter.attach(view)
    }

    fun shouldShow(): Boolean {

        val folderId = parentModeratePlateOwner.getNullableFolderId()
        // the plate belongs only to this one folder
        return folderId == 500017L && parentModeratePlateEnabled
    }

    /**
     * If hide runs before show, it creates the view first and then asks the plate owner to remove
     * it.
     */
    fun hide() {
        presenter.detach(view)
    }

    private val view: ParentModeratePlateView
        get() = viewLazy.value

    private fun createView(): ParentModeratePlateView {
        return ParentModeratePlateView(activity).apply {
            this.presenter = this@ParentModeratePlateViewDelegate.presenter
        }
    }
}
