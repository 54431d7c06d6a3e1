/*
 * Feeds a list of user items into a RecyclerView, tracks which item is selected, and relays taps
 * on a row or its delete button to the caller's callbacks. Each callback receives the current list
 * and the index of the tapped row. The locked flag, the configuring flag and the selected index
 * apply to every row, so changing any of them rebinds the affected rows.
 */
package com.vk.auth.ui.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.superapp.api.dto.auth.UserItem

class UserCarouselAdapter(
    private val selectListener: (List<UserItem>, Int) -> Unit,
    private val deleteListener: (List<UserItem>, Int) -> Unit,
    private val showCounter: Boolean
) : RecyclerView.Adapter<UserViewHolder>() {

    var locked: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var configuring: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var selectedIndex = -1
    private val users = ArrayList<UserItem>()

    override fun getItemCount(): Int {
        return users.count()
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        // The selection mark appears only when more than one user is listed, so a lone user is
        // never shown as selected.
        holder.bind(user, position == selectedIndex && users.size > 1, locked, configuring, showCounter)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder = UserViewHolder(parent, { selectedUser ->
        val prevIndex = selectedIndex
        // The tapped user is looked up by userId in the current list rather than taken from the
        // holder's position. If there is no match, the index falls back to 0.
        selectedIndex = users.withIndex().firstOrNull { it.value.userId == selectedUser.userId }?.index ?: 0
        selectListener(users, selectedIndex)

        // Only the old and new rows are redrawn. When prevIndex is -1, meaning nothing was
        // selected before, only the new row is redrawn.
        if (selectedIndex != prevIndex) {
            if (prevIndex != -1) {
                notifyItemChanged(prevIndex)
            }
            notifyItemChanged(selectedIndex)
        }

    }, { deletedUser ->
        val index = users.withIndex().firstOrNull { it.value.userId == deletedUser.userId }?.index ?: 0
        deleteListener(users, index)
    })

    /**
     * The index is stored as given. A value outside the list, such as -1, never equals any
     * position, so no row is marked.
     */
    fun setUsers(users: List<UserItem>, selectedIndex: Int) {
        this.users.clear()
        this.users.addAll(users)
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    /**
     * Replaces the entry whose userId matches and redraws only that row. An unknown user leaves
     * the list unchanged.
     */
    fun updateUser(user: UserItem) {
        users.withIndex().firstOrNull { it.value.userId == user.userId }?.let {
            users[it.index] = user
            notifyItemChanged(it.index)
        }
    }
}
