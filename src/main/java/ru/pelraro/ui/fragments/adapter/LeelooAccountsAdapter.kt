/*
 * Shows mailbox accounts in a horizontal list, optionally led by an add-account (plus) item and
 * optionally repeated without end. When privacy mode is on, updateAccounts puts an empty
 * ProfileWrapper first, and getItemViewType maps position 0 of each cycle to the plus view type.
 * Every adapter position is reduced modulo the account list size, so under infinite scroll the
 * reported count of Int.MAX_VALUE reuses the same entries cycle after cycle. updateAccounts is
 * where new data enters: it either dispatches a DiffUtil result or decides infinite scroll and
 * redraws everything.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignManager

open class LeelooAccountsAdapter(
    context: Context,
    private val designManager: DesignManager,
    profileItemClickListener: OnItemClickListenerComposite<MailboxProfile>,
    val addAccountListener: AddAccountListener
) : AccountsAdapter(context, profileItemClickListener), AdapterDataResolver<ProfileWrapper> {

    /**
     * isPrivacyEnabled on this configuration decides both whether the plus item is put first and
     * whether position 0 of each cycle is treated as the plus item, so the two must agree.
     */
    private val configuration = ConfigurationRepository.from(context).configuration
    /**
     * Avatar width in pixels; updateAccounts uses it to judge whether the accounts overflow half
     * the available width.
     */
    private val activeAvatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    /**
     * Set only in the full-refresh branch of updateAccounts; while true, getItemCount reports
     * Int.MAX_VALUE.
     */
    var isInfiniteScroll: Boolean = false
        private set

    override fun getItemLayoutRes(): Int = R.layout.leeloo_account_horizontal_list_item

    override val data: List<ProfileWrapper>
        get() = getAccounts()

    override val cycleSize: Int
        get() = getAccounts().size

    /**
     * With the plus item at the start of every cycle the snapper steps over it: a cycle counts as
     * one span. Without it every account stands alone.
     */
    override fun getSpanCount(): Int = if (configuration.isPrivacyEnabled) cycleSize else 1

    override fun applyItemLayoutParams(
        dialogItemContentContainerLayoutParams: ViewGroup.LayoutParams?,
        unAuthOverlayContentContainerLayoutParams: ViewGroup.LayoutParams?,
        convertView: AccountsAdapter.AccountHolder
    ) {
        // do nothing
    }

    /**
     * With privacy on, [A, B] becomes [empty, A', B'], where A' and B' come from prepareAccounts;
     * with privacy off the input list is returned as is, without prepareAccounts.
     */
    private fun withAddAccountItem(newAccounts: List<ProfileWrapper>): List<ProfileWrapper> = if (configuration.isPrivacyEnabled) {
        listOf(ProfileWrapper.empty()) + prepareAccounts(newAccounts)
    } else {
        newAccounts
    }

    private fun createAddAccountHolder(viewGroup: ViewGroup, context: Context): RecyclerView.ViewHolder {
        val convertView = LayoutInflater.from(context)
            .inflate(R.layout.leeloo_add_account_item, viewGroup, false)

        return AddAccountHolder(this, convertView)
    }

    /**
     * Acts only with privacy off, replacing the whole list with a single empty wrapper and
     * redrawing it; with privacy on, withAddAccountItem already supplies the plus item.
     */
    fun ensureAddAccountPlaceholder() {
        if (!configuration.isPrivacyEnabled) {
            setAccounts(listOf(ProfileWrapper.empty()))
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = if (isInfiniteScroll) {
        Int.MAX_VALUE
    } else {
        super.getItemCount()
    }

    /**
     * Positions wrap over the current list: with [plus, A, B], position 7 gives 7 % 3 = 1, which
     * is A's type, and position 6 gives 0, the plus item under privacy mode. The list must be
     * non-empty here.
     */
    override fun getItemViewType(position: Int): Int {
        val wrappedPosition = position % getAccounts().size
        return if (wrappedPosition == 0 && configuration.isPrivacyEnabled) {
            PLUS_ITEM_VIEW_CODE
        } else {
            super.getItemViewType(wrappedPosition)
        }
    }

    /**
     * The plus item is recognised by view type and gets fixed tags in place of a login and name;
     * every other position goes to the base class already wrapped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == PLUS_ITEM_VIEW_CODE) {
            if (holder is AddAccountHolder) {
                holder.itemView.run {
                    setTag(R.id.tag_account_login, "plus_button_tag")
                    setTag(R.id.tag_account_name, "plus_button_tag")
                }
                holder.updateIcons()
            }
        } else {
            super.onBindViewHolder(holder, position % getAccounts().size)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder =
        if (type == PLUS_ITEM_VIEW_CODE) {
            createAddAccountHolder(viewGroup, viewGroup.context)
        } else {
            super.onCreateViewHolder(viewGroup, type)
        }

    /**
     * Wraps the position the same way getItemViewType does, so any of the Int.MAX_VALUE positions
     * resolves to a real entry.
     */
    override fun getProfileAt(holder: RecyclerView.ViewHolder, position: Int): ProfileWrapper =
        getAccounts()[position % getAccounts().size]

    override fun updateAccounts(
        newAccounts: List<ProfileWrapper>,
        newActiveLogin: String?,
        availableWidth: Int
    ) {
        // The old list and old active login are read before the setters below run, because the
        // diff callback compares them with the new ones.
        val oldAccounts = getAccounts()
        val newList = withAddAccountItem(newAccounts)
        val callback = AccountsAdapter.ProfileDiffCallback(oldAccounts, getActiveLogin(), newList, newActiveLogin)

        setActiveLogin(newActiveLogin)
        setAccounts(newList)

        if (callback.canDispatchUpdates()) {
            val result = DiffUtil.calculateDiff(callback, false)
            result.dispatchUpdatesTo(this)
        } else {
            // Needs the design flag, plus accounts wider than half the space less 1.5 avatars. For
            // example, 5 accounts of 100 px give 500 − 150 = 350, which exceeds 300 when
            // availableWidth is 600. The plus item is not counted because newAccounts is used.
            isInfiniteScroll = designManager.isInfiniteScrollAllowed() && (newAccounts.size * activeAvatarSize - activeAvatarSize * 1.5) > (availableWidth / 2)
            notifyDataSetChanged()
        }
    }

    /**
     * Holder for the plus item; on each bind it reads the adapter's current list to choose an icon
     * size.
     */
    class AddAccountHolder(private val adapter: LeelooAccountsAdapter, rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val rootView: View
        private val smallIcon: View
        private val bigIcon: View

        init {
            this.rootView = rootView
            smallIcon = rootView.findViewById(R.id.icon_add_account_small)
            bigIcon = rootView.findViewById(R.id.icon_add_account_big)
        }

        fun updateIcons() {
            // Exactly two entries, one equal to the empty wrapper, means the plus item sits beside
            // a single account, so the big icon shows; any other list gets the small one.
            if (adapter.getAccounts().size == 2 && adapter.getAccounts().contains(ProfileWrapper.empty())) {
                smallIcon.setVisibility(View.GONE)
                bigIcon.setVisibility(View.VISIBLE)
            } else {
                smallIcon.setVisibility(View.VISIBLE)
                bigIcon.setVisibility(View.GONE)
            }
            // Set again on every bind; the click is forwarded to addAccountListener.
            rootView.setOnClickListener { view -> bindClickListener(adapter, view) }
        }

        companion object {
            /** The plus item's click: add an account; static for AddAccountClickListener. */
            @JvmStatic
            fun bindClickListener(adapter: LeelooAccountsAdapter, view: View) = adapter.addAccountListener.onAddAccountClick()
        }
    }

    fun interface AddAccountListener {
        fun onAddAccountClick()
    }

    companion object {
        /**
         * View type of the plus item; onCreateViewHolder routes on it, so it must not clash with
         * any type the base adapter returns.
         */
        const val PLUS_ITEM_VIEW_CODE = 42
    }
}
