/*
 * Holds the texts and picture of one empty state and turns them into a view through a
 * ViewProvider. setupWithInfo must run before the provider builds its view, because picture and
 * primaryText are lateinit and reading them earlier throws. The fields are read when the view is
 * built, not when createEmptyStateView is called, so a later setupWithInfo changes what the next
 * built view shows.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.uikit.adapter.ViewProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.StringResolver

@LogConfig(logTag = "CommonEmptyStateDelegate")
open class CommonEmptyStateDelegate(
    stringResolver: StringResolver,
    pictureResolver: PictureResolver,
) : BaseEmptyStateDelegate(stringResolver, pictureResolver) {


    companion object {
        @JvmStatic
        private val log = Log.getLog(CommonEmptyStateDelegate::class.java)
    }

    private lateinit var picture: Picture
    private lateinit var primaryText: String

    private var secondaryText: String? = null
    fun setupWithInfo(
        primaryText: String,
        secondaryText: String?,
        picture: Picture,
        emptyStateListener: EmptyStateDelegate.EmptyStateListener? = null,
        pullForActionDispatcher: PullForActionDispatcher? = null
    ) {
        log.d(
            "Setup with info: " +
                    "primary text = $primaryText, " +
                    "secondary text = $secondaryText, " +
                    "picture = ${picture::class.simpleName}"
        )
        this.primaryText = primaryText
        this.secondaryText = secondaryText
        this.picture = picture

        setPullDispatcher(pullForActionDispatcher)
        this.emptyStateListener = emptyStateListener
    }

    override fun createEmptyStateView() =
        ViewProvider {
            val holder = emptyStateViewProvider.inflateHolder(it)
            // No action text is passed, so with AnimationViewHolder the action button ends up
            // hidden.
            holder.bind(picture, primaryText, secondaryText)
            attachEmptyViewOffset(holder.rootView)
            holder.rootView
        }
}
