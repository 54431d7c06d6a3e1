/*
 * Shows a game leaderboard as a bottom sheet built in code, from a WebLeaderboardData that
 * newInstance places in the arguments. Listeners live in plain fields set by the caller, so a
 * recreated fragment has none until they are set again. The invite button runs its listener and
 * then dismisses, and every dismissal, including that one, reaches the dismissed listener.
 */
package com.vk.superapp.browser.ui.leaderboard

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.vk.superapp.api.dto.app.WebGameLeaderboard
import com.vk.superapp.api.dto.app.WebLeaderboardData
import com.vk.superapp.browser.R

/**
 * The game leaderboard box: the game's title, the user's result, one row per leaderboard entry
 * (place, name, points or level) and a button that invites friends.
 */
class VkLeaderboardFragment : BottomSheetDialogFragment() {

    private var onDismissed: (() -> Unit)? = null
    private var onInviteFriends: (() -> Unit)? = null

    fun setOnDismissedListener(listener: () -> Unit) {
        onDismissed = listener
    }

    fun setOnInviteFriendsListener(listener: () -> Unit) {
        onInviteFriends = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The arguments must come from newInstance; otherwise the !! throws.
        val data = requireArguments().getParcelable<WebLeaderboardData>(KEY_DATA)!!
        val context = inflater.context
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content.addView(TextView(context).apply { text = data.app.title })
        content.addView(TextView(context).apply { text = getString(R.string.vk_leaderboard_user_result, data.userResult) })
        // Entries without a place are numbered by their position in the server order.
        data.leaderboard.forEachIndexed { index, entry ->
            content.addView(TextView(context).apply { text = rowText(entry, index) })
        }
        content.addView(Button(context).apply {
            setText(R.string.vk_leaderboard_invite_friends)
            setOnClickListener {
                onInviteFriends?.invoke()
                // Dismissing after inviting also triggers onDismissed through onDismiss.
                dismiss()
            }
        })
        return ScrollView(context).apply { addView(content) }
    }

    private fun rowText(entry: WebGameLeaderboard, index: Int): String {
        // Entries whose place is 0 or less take their position instead: place 0 at index 2 shows
        // as "3.".
        val place = if (entry.place > 0) entry.place else index + 1
        // The profile's full name is used when present, else the raw user id, so a row reads like
        // "3. 123: 50 points".
        val name = entry.userProfile?.let { "${it.firstName} ${it.lastName}" } ?: entry.userId.toString()
        val value = if (entry.isPoints) {
            getString(R.string.vk_leaderboard_points, entry.intValue)
        } else {
            getString(R.string.vk_leaderboard_level, entry.intValue)
        }
        return "$place. $name: $value"
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the system dismissal, once per dismissal, and only when a listener is set.
        onDismissed?.invoke()
    }

    companion object {
        private const val KEY_DATA = "leaderboard_data"

        fun newInstance(leaderboardData: WebLeaderboardData): VkLeaderboardFragment =
            VkLeaderboardFragment().apply {
                arguments = Bundle().apply { putParcelable(KEY_DATA, leaderboardData) }
            }
    }
}
