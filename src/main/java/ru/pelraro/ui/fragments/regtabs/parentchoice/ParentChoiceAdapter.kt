/*
 * Shows one row per account email, each with an avatar loaded by that email and a button that
 * reports the row's account to one listener. updateAccounts swaps in a whole new list and redraws
 * every row. The listener is set from outside, read only at click time and dropped when the
 * adapter is detached from its RecyclerView.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.view.FontButton

class ParentChoiceAdapter(val imageLoaderRepository: ImageLoaderRepository) :
    RecyclerView.Adapter<ParentChoiceAdapter.ParentViewHolder>() {

    /**
     * Owned by the adapter and filled only by updateAccounts, which copies the caller's elements
     * in rather than keeping the caller's list.
     */
    private val accounts = mutableListOf<ParentChoiceInteractor.Account>()
    /**
     * Nullable, so rows can be bound before a listener is set; until then, and after detach,
     * clicks do nothing through the safe call.
     */
    private var clickListener: BindParentClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder =
        ParentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.parent_account_item, parent, false)
        )

    override fun getItemCount(): Int = accounts.size

    override fun onBindViewHolder(holder: ParentViewHolder, position: Int) {
        val parent = accounts[position]
        holder.bind(parent)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Dropping the listener here releases whatever object was registered once this
        // RecyclerView stops using the adapter; if the adapter is attached again, setClickListener
        // must be called again.
        clickListener = null
    }

    fun setClickListener(newBindParentClickListener: BindParentClickListener) {
        clickListener = newBindParentClickListener
    }

    fun updateAccounts(newList: List<ParentChoiceInteractor.Account>) {
        accounts.clear()
        accounts.addAll(newList)
        // No diffing is done, so every visible row is rebound even when only one account changed.
        notifyDataSetChanged()
    }

    inner class ParentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val avatar: ShapeableImageView = itemView.findViewById(R.id.round_avatar)
        private val email: TextView = itemView.findViewById(R.id.parent_email)
        private val bindButton: FontButton = itemView.findViewById(R.id.bind_parent_button)

        fun bind(parent: ParentChoiceInteractor.Account) {
            email.text = parent.email
            // A blank email skips the avatar request, and the image view is left as it was.
            if (parent.email.isNotBlank()) {
                imageLoaderRepository.getAvatarLoader(parent.email).loadAvatar(
                    avatar,
                    null,
                    avatar.context,
                    null
                )
            }
            // The listener is looked up when the button is pressed, not when the row is bound, so
            // setting or clearing it later affects rows that are already shown.
            bindButton.setOnClickListener {
                clickListener?.onParentClick(parent)
            }
        }
    }


    /**
     * Receives the whole Account of the pressed row, not only its email string.
     */
    interface BindParentClickListener {
        fun onParentClick(email: ParentChoiceInteractor.Account)
    }

    companion object {
        /** The bind button's click under the name that ParentChoiceAccountClickListener calls. */
        @JvmStatic
        fun onAccountClick(adapter: ParentChoiceAdapter, account: ParentChoiceInteractor.Account, view: View) {
            // Same path as a row's button, so nothing happens while no listener is set.
            adapter.clickListener?.onParentClick(account)
        }
    }

}
