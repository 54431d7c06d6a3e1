package ru.pelraro.ui.fragments.mailbox.emptystate

import android.widget.ImageView
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.uikit.adapter.ViewProvider

/**
 * Shows the mail list, its empty state, a connection error or the wait for IMAP in one recycler,
 * switching the recycler's adapter as the list state changes.
 */
interface EmptyStateDelegate : MailListStateManager {

    fun setup(
        recyclerView: MailList,
        wrapper: EndlessRegularAdapter<*>,
        refreshClickListener: ClickListener,
        animationImageView: ImageView
    )

    /**
     * Adds a view below the empty state, replacing the one added before.
     */
    fun insertAdditionalView(viewProvider: ViewProvider, withAppearanceAnimation: Boolean, withExtraScroll: Boolean)

    fun interface EmptyStateListener {
        fun onEmptyStateShown()
    }

    /**
     * The refresh button of the connection error state.
     */
    interface ClickListener {
        fun refresh()
    }
}
