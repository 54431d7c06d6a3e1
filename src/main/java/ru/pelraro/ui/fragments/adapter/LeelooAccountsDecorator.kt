/*
 * Pads the horizontal account list so its first and last items can be scrolled to the middle. The
 * first item gets a left inset of half the list width minus half an avatar, which puts its center
 * at the list's center. The last item gets a right inset of half the width, and both are
 * recomputed on every getItemOffsets call.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository

class LeelooAccountsDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val configuration = ConfigurationRepository.from(context).configuration
    private val halfScreenWidth = context.getResources().getDisplayMetrics().widthPixels / 2
    /**
     * Privacy mode uses the default avatar size; otherwise the active size is used.
     */
    private var avatarSize =
        context.getResources().getDimensionPixelOffset(if (configuration.isPrivacyEnabled) R.dimen.leeloo_account_avatar_size_default else R.dimen.leeloo_account_avatar_size_active)
    private var leftOffset = 0
    private var rightOffset = 0

    private fun computeOffsets(recyclerView: RecyclerView) {
        val parentViewWidth = recyclerView.getMeasuredWidth() / 2
        // Falls back to half the screen width before the list is measured. For example, a 1080 px
        // list and a 96 px avatar give a left inset of 540 − 48 = 492 and a right inset of 540.
        leftOffset = (if (parentViewWidth == 0) halfScreenWidth else parentViewWidth) - avatarSize / 2
        rightOffset = if (parentViewWidth == 0) halfScreenWidth else parentViewWidth
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        computeOffsets(parent)
        parent.getAdapter()?.apply {
            val itemPosition = parent.getChildAdapterPosition(view)
            val isFirstItem = itemPosition == 0
            val itemCount = itemCount
            val isLastItem = itemPosition == itemCount - 1
            outRect.left = if (isFirstItem) leftOffset else 0
            outRect.right = if (isLastItem) rightOffset else 0
        }
    }
}
