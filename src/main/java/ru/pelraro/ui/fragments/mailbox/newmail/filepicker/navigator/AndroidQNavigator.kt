package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.navigator

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FinishableView

/**
 * Both picker entry points finish the view with an OpenSystemFilePicker result instead of opening
 * anything here.
 */
class AndroidQNavigator(fragment: AbstractAccessFragment, finishableView: FinishableView) : NavigatorImpl(fragment, finishableView) {
    override fun openSystemFilePicker() {
        view.finishWithResult(null, OpenSystemFilePicker())
    }

    // The file browser is also served by the system file picker here
    override fun openFileBrowser() {
        view.finishWithResult(null, OpenSystemFilePicker())
    }
}
