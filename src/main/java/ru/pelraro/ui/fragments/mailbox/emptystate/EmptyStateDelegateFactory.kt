package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Activity
import androidx.annotation.StringRes
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

/**
 * Makes the empty state delegate of each kind of mail list; setupPrototype must run first, and
 * again whenever the activity changes.
 */
interface EmptyStateDelegateFactory {

    fun setupPrototype(activity: Activity)

    fun createMailDelegate(folder: MailBoxFolder, isPulseOnEmptyStateEnabled: Boolean, pullForActionDispatcher: PullForActionDispatcher?): EmptyStateDelegate

    fun createSearchDelegate(): EmptyStateDelegate

    fun createThreadDelegate(): EmptyStateDelegate

    fun createFilterDelegate(folder: MailBoxFolder, filter: Filter, @StringRes primaryTextResId: Int, @StringRes secondaryTextResId: Int): EmptyStateDelegate

    fun createVirtualDelegate(folder: MailBoxFolder): EmptyStateDelegate
}
