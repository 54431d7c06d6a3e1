package ru.pelraro.ui.fragments.mailbox

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import java.lang.ref.WeakReference
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.intent.ReadMessageIntentCreator
import ru.pelraro.util.reporter.AppReporter

/**
 * Opens the message in the read screen from the host activity; does nothing once the activity is
 * gone, since the load may end after the screen closed.
 */
class ReadMessageNavigatorImpl(private val activityRef: WeakReference<FragmentActivity?>) : ReadMessageNavigator {

    override fun openMessage(header: HeaderInfo) {
        val activity = activityRef.get() ?: return
        activity.startActivity(ReadMessageIntentCreator().createIntent(activity, header))
    }

    override fun onMessageLoadFailed() {
        val activity = activityRef.get() ?: return
        AppReporter.from(activity).createBuilder().withMessageRes(R.string.unable_to_load_message).show()
    }
}
