/*
 * Hosts the avatar edit-mode tutorial. It inflates the layout, hands the avatar position from its
 * arguments to the tutorial view and locks the navigation drawer. Taps that the view reports
 * through TutorialHandler, and clicks on the close view, go to the hosting activity's
 * editModeTutorialListener. Configuration decides whether the close view appears and whether
 * swiping is enabled.
 */
package ru.pelraro.ui.fragments.tutorial.editmode

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.tutorial.AvatarParams
import ru.pelraro.ui.fragments.view.EditModeTutorialView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils

@LogConfig(logLevel = Level.D, logTag = "EditModeTutorial")
class EditModeTutorial : BaseMailFragment() {

    private var tutorialView: EditModeTutorialView? = null

    /**
     * Read from the configuration on every access rather than cached.
     */
    private val editModeSlide: Configuration.EditModeTutorialSlide
        get() {
            return ConfigurationRepository.from(context?.applicationContext).configuration.editModeTutorial.slide
        }

    interface TutorialHandler {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    /**
     * Kept private so that its type stays the anonymous object's own. That is what lets onClose be
     * called here and from the companion, although TutorialHandler does not declare it.
     */
    private val tutorialHandler = object : TutorialHandler {
        override fun onPrimaryAction() {
            findResolver().editModeTutorialListener.onAvatarClick()
        }

        override fun onSecondaryAction() {
            findResolver().editModeTutorialListener.onOutsideAvatarClick()
        }

        fun onClose() {
            findResolver().editModeTutorialListener.onCloseClick()
        }
    }

    companion object {
        /** The close button's click under the name that EditModeClickListener calls. */
        @JvmStatic
        fun onCloseButtonClick(tutorial: EditModeTutorial, view: View) = tutorial.tutorialHandler.onClose()
    }

    /**
     * The hosting activity must implement EditModeTutorialResolver, and each handler call looks it
     * up again.
     */
    private fun findResolver(): EditModeTutorialResolver {
        return CastUtils.checkedCastTo(activity, EditModeTutorialResolver::class.java)
    }

    fun showAvatar(avatarsParams: AvatarParams) {
        tutorialView?.let { view ->
            view.setTutorialHandler(tutorialHandler)
            view.showTutorial(avatarsParams, editModeSlide.isSwipeEnabled)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tutorial_edit_mode, container, false).also { view ->
            view.findViewById<View>(R.id.tutorial_close).apply {
                // When the background is hidden, the close view is removed from layout and gets no
                // click listener.
                if (!editModeSlide.isBackgroundVisible) {
                    visibility = View.GONE
                } else {
                    setOnClickListener { tutorialHandler.onClose() }
                }
            }
            tutorialView = view.findViewById(R.id.tutorial_view)
            // The argument is cast without a null check, so the fragment must be created with
            // avatar_params in its arguments. tutorialView is assigned just above, because
            // showAvatar does nothing while it is null.
            showAvatar(arguments?.getParcelable<Parcelable>("avatar_params") as AvatarParams)
            CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java).lockNavDrawer()
        }
    }
}
