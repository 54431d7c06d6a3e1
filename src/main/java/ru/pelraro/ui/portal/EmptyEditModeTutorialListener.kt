/*
 * Meets the edit mode tutorial listener contract for the portal screen with no-ops: every show,
 * update, hide and click callback returns Unit and keeps no state.
 */
package ru.pelraro.ui.portal

import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.fragments.tutorial.AvatarParams

/**
 * The portal screen shows no edit mode tutorial.
 */
class EmptyEditModeTutorialListener : EditModeTutorialListener {
    override fun showSlideTutorial(avatarParams: AvatarParams) = Unit

    override fun updateSlideTutorial(avatarParams: AvatarParams) = Unit

    override fun hideSlideTutorial() = Unit

    override fun onAvatarClick() = Unit

    override fun onOutsideAvatarClick() = Unit

    override fun onCloseClick() = Unit
}
