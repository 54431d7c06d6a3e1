/*
 * A horizontal RecyclerView that connects the user carousel adapter and its spacing decoration,
 * then passes list, lock and configuring changes on to the adapter. The adapter and the decoration
 * are lateinit and are only created in configure. Because of this, configure must run before lock,
 * setConfiguring, showUsers, updateUser or onDestroy; calling any of these first throws.
 */
package com.vk.auth.ui.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.superapp.api.dto.auth.UserItem

class UserCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private lateinit var itemDecoration: UserCarouselDecoration
    private lateinit var adapter: UserCarouselAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_auth_user_carousel_view, this)
    }

    fun configure(showCounter: Boolean, onUserClick: (List<UserItem>, Int) -> Unit, onUserDeleteClick: (List<UserItem>, Int) -> Unit) {
        adapter = UserCarouselAdapter({ u, i ->
            onUserClick(u, i)
        }, { u, i ->
            onUserDeleteClick(u, i)
        }, showCounter)
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // A zero change duration makes the rebinds caused by selection, lock or configuring
        // changes apply instantly instead of animating.
        itemAnimator?.apply {
            changeDuration = 0L
        }
        // The reference is kept so that onDestroy removes the same decoration instance that was
        // added.
        UserCarouselDecoration(this).also {
            addItemDecoration(it)
            itemDecoration = it
        }
    }

    fun lock(lock: Boolean) {
        adapter.locked = lock
    }

    fun onDestroy() {
        removeItemDecoration(itemDecoration)
    }

    fun setConfiguring(value: Boolean) {
        adapter.configuring = value
    }

    fun showUsers(users: List<UserItem>, selectedIndex: Int) {
        adapter.setUsers(users, selectedIndex)
    }

    fun updateUser(user: UserItem) {
        adapter.updateUser(user)
    }
}
