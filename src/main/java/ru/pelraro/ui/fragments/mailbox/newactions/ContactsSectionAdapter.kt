/*
 * Feeds a RecyclerView with a row of contacts: an optional send-to-myself entry, one entry per
 * contact, and a closing all-contacts entry. updateContacts rebuilds the single items list, and
 * getItemViewType, onCreateViewHolder and each holder's bind all read that list by position. Each
 * holder sets its own padding and click handler and sends taps to the ItemClickListener. The
 * companion functions make the same listener calls. Right padding is added only on non-tablet
 * screens wide enough for the column threshold.
 */
package ru.pelraro.ui.fragments.mailbox.newactions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.uikit.view.RecyclingImageView
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.SystemUtils

/**
 * context is used for inflation and for the tablet check. listener receives every click, both from
 * the holders and from the companion entry points.
 */
internal class ContactsSectionAdapter(private val context: Context, private val listener: ItemClickListener) : RecyclerView.Adapter<ContactsSectionAdapter.ContactsSectionViewHolder>() {

    /**
     * The position passed to onContactSelected is the adapter position. When the send-to-myself
     * entry is present it takes slot 0, so the first contact arrives as 1.
     */
    internal interface ItemClickListener {
        fun onContactSelected(contact: ContactModel, position: Int)
        fun onSendToMyselfClicked()
        fun onAllContactsClicked()
    }

    /**
     * Only updateContacts fills this list. After a call its order is always send-to-myself (if
     * any), then the contacts, then exactly one AllContactsItem.
     */
    private val items = mutableListOf<ContactsSectionItem>()

    /**
     * This is read again on every bind, so the padding follows the current screen width and tablet
     * state each time a row is bound.
     */
    private fun getRightPadding(itemView: View): Int {
        return if (itemView.shouldAddRightPadding()) {
            itemView.resources.getDimensionPixelSize(R.dimen.popular_contact_right_padding)
        } else {
            0
        }
    }

    /**
     * The send-to-myself and contact types share one layout, and unknown view types fall back to
     * it as well.
     */
    @LayoutRes
    private fun getLayoutForViewType(viewType: Int) = when (viewType) {
        VIEW_TYPE_SEND_TO_MYSELF -> R.layout.popular_contact_item
        VIEW_TYPE_CONTACT -> R.layout.popular_contact_item
        VIEW_TYPE_ALL_CONTACTS -> R.layout.all_contact_item
        else -> R.layout.popular_contact_item
    }

    /**
     * Divides the screen width by the popular_contact_namebox_max_width dimension and compares the
     * result with 4 + 0.9 = 4.9. Example: 1080 px / 240 px = 4.5, which is below 4.9, so no
     * padding is added; 1200 px / 240 px = 5.0, so padding is added. Tablets never get it.
     */
    private fun View.shouldAddRightPadding(): Boolean {
        val minWidth = resources.getDimensionPixelSize(R.dimen.popular_contact_namebox_max_width)
        return !SystemUtils.isTablet(this@ContactsSectionAdapter.context) && resources.displayMetrics.widthPixels / minWidth.toFloat() >= VISIBLE_COLUMNS_COUNT + RIGHT_PADDING_THRESHOLD
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This when has no else branch, so it compiles only because these three cases cover every
     * ContactsSectionItem subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is SendToMyselfItem -> VIEW_TYPE_SEND_TO_MYSELF
            is ContactItem -> VIEW_TYPE_CONTACT
            is AllContactsItem -> VIEW_TYPE_ALL_CONTACTS
        }
    }

    /**
     * Holders look up their item in items by this position themselves, so items must match what
     * the adapter was last notified of.
     */
    override fun onBindViewHolder(holder: ContactsSectionViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * attachToRoot is false so that RecyclerView attaches the view itself. An unknown view type
     * falls back to a contact holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsSectionViewHolder {
        val view = LayoutInflater.from(context).inflate(getLayoutForViewType(viewType), parent, false)
        return when (viewType) {
            VIEW_TYPE_SEND_TO_MYSELF -> SendToMyselfItemViewHolder(view)
            VIEW_TYPE_CONTACT -> ContactItemViewHolder(view)
            VIEW_TYPE_ALL_CONTACTS -> AllContactsItemViewHolder(view)
            else -> ContactItemViewHolder(view)
        }
    }

    /**
     * Example: a style plus two contacts gives [SendToMyself, Contact, Contact, AllContacts] with
     * a count of 4. A null style drops the first entry. An empty contact list still leaves the
     * all-contacts entry, so the count is at least 1. Every row is redrawn because no diff is
     * computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateContacts(newContacts: List<ContactModel>, emailToMyselfStyle: EmailToMyselfStyle?) {
        items.clear()
        emailToMyselfStyle?.let { items.add(SendToMyselfItem(it)) }
        items.addAll(newContacts.map { ContactItem(it) })
        items.add(AllContactsItem)
        notifyDataSetChanged()
    }

    /**
     * bind receives only the position; each subclass fetches its item from the enclosing adapter's
     * items and casts it to its own type.
     */
    internal abstract class ContactsSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(position: Int)
    }

    /**
     * Renders the send-to-myself entry entirely from its EmailToMyselfStyle: icon, text, typeface
     * and colour, plus a fixed left padding.
     */
    @LogConfig(logTag = "SendToMyselfItemViewHolder")
    private inner class SendToMyselfItemViewHolder(view: View) : ContactsSectionViewHolder(view) {

        private val log = Log.getLog(this::class.java)

        /**
         * DEFAULT uses the plain round drawable, while ACCENT builds a tinted layered drawable. If
         * createIconDrawable returns null, the image view receives null.
         */
        private fun applyIcon(imageView: ImageView, style: EmailToMyselfStyle) {
            when (style.iconStyle) {
                EmailToMyselfStyle.Style.DEFAULT -> {
                    imageView.setImageResource(R.drawable.ic_send_to_myself_round)
                }
                EmailToMyselfStyle.Style.ACCENT -> {
                    imageView.setImageDrawable(createIconDrawable(imageView.context))
                }
            }
        }

        private fun applyText(textView: TextView, style: EmailToMyselfStyle) {
            textView.text = style.text
            val typefaceStyle = when (style.typeface) {
                EmailToMyselfStyle.Typeface.DEFAULT -> Typeface.NORMAL
                EmailToMyselfStyle.Typeface.BOLD -> Typeface.BOLD
            }
            textView.typeface = Typeface.create(style.fontFamily, typefaceStyle)
            // ACCENT text uses the same metathread_to_myself colour that getAccentColor uses for
            // the icon, but at full opacity.
            val textColorRes = when (style.textStyle) {
                EmailToMyselfStyle.Style.DEFAULT -> R.color.text
                EmailToMyselfStyle.Style.ACCENT -> R.color.metathread_to_myself
            }
            textView.setTextColor(ContextCompat.getColor(textView.context, textColorRes))
        }

        /**
         * An alpha of 204 out of 255 gives the metathread_to_myself colour at 80% opacity.
         */
        @ColorInt
        private fun getAccentColor(context: Context): Int =
                ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.metathread_to_myself), 204)

        /**
         * Places the white-tinted action icon into the action_icon layer of the round
         * send-to-myself drawable and sets the accent colour filter on that layered drawable.
         * Returns null, after logging a warning, if the inner drawable is missing or the outer one
         * is not a LayerDrawable.
         */
        private fun createIconDrawable(context: Context): Drawable? {
            val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_email_myself_action)
                ?: let {
                    log.w("Inner drawable is null")
                    return null
                }
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // uses of the same resource.
            iconDrawable.mutate()
            iconDrawable.setTint(ContextCompat.getColor(context, R.color.white))

            val layeredDrawable = ContextCompat.getDrawable(context, R.drawable.ic_send_to_myself_round)
            if (layeredDrawable !is LayerDrawable) {
                log.w("Drawable is not LayerDrawable")
                return null
            }
            // This is mutated for the same reason before the colour filter and layer change are
            // applied.
            layeredDrawable.mutate()
            // BlendModeColorFilter exists only from API 29, so older versions use the PorterDuff
            // form with the same SRC_OVER mode.
            if (SdkUtils.isAtLeastQ()) {
                layeredDrawable.colorFilter = BlendModeColorFilter(getAccentColor(context), BlendMode.SRC_OVER)
            } else {
                layeredDrawable.setColorFilter(getAccentColor(context), PorterDuff.Mode.SRC_OVER)
            }
            layeredDrawable.setDrawableByLayerId(R.id.action_icon, iconDrawable)
            return layeredDrawable
        }

        override fun bind(position: Int) {
            val item: SendToMyselfItem = items[position] as SendToMyselfItem
            val style = item.style

            val icon = itemView.findViewById<RecyclingImageView>(R.id.account_avatar)
            applyIcon(icon, style)
            icon.reset()
            val email = itemView.findViewById<TextView>(R.id.account_email)
            applyText(email, style)

            // Unlike contact rows, this entry gets a fixed left padding; its right padding follows
            // getRightPadding.
            itemView.setPadding(
                itemView.resources.getDimensionPixelSize(R.dimen.email_to_myself_left_padding),
                0,
                getRightPadding(itemView),
                0
            )
            itemView.setOnClickListener { listener.onSendToMyselfClicked() }
        }
    }

    /**
     * Loads the avatar through the ImageLoaderRepository found via Locator, choosing the loader by
     * the contact's email, and shows the display name as text.
     */
    private inner class ContactItemViewHolder(view: View) : ContactsSectionViewHolder(view) {
        override fun bind(position: Int) {
            val item = items[position]
            val avatar = itemView.findViewById<RecyclingImageView>(R.id.account_avatar)
            // The recycled avatar view is reset before the new load starts.
            avatar.reset()
            val tvEmail = itemView.findViewById<TextView>(R.id.account_email)
            val contactModel = item as ContactItem
            val context = itemView.context
            val avatarRepository = Locator.from(context).locate(ImageLoaderRepository::class.java)
            avatarRepository.getImageLoader(contactModel.contact.email)
                .loadAvatar(avatar, contactModel.contact.displayName, context, null)
            tvEmail.text = contactModel.contact.displayName

            itemView.setPadding(0, 0, getRightPadding(itemView), 0)
            // The click reports the position captured at bind time.
            itemView.setOnClickListener { listener.onContactSelected(contactModel.contact, position) }
        }
    }

    /**
     * The all_contact_item layout supplies all the content, so bind only sets the click handler.
     */
    private inner class AllContactsItemViewHolder(view: View) : ContactsSectionViewHolder(view) {
        override fun bind(position: Int) {
            itemView.setOnClickListener { listener.onAllContactsClicked() }
        }
    }

    companion object {
        /**
         * Combined with RIGHT_PADDING_THRESHOLD in shouldAddRightPadding: the screen must fit at
         * least 4.9 name boxes to get right padding.
         */
        private const val VISIBLE_COLUMNS_COUNT = 4
        private const val RIGHT_PADDING_THRESHOLD = 0.9f

        /**
         * These view-type ids are returned by getItemViewType and mapped back to layouts and
         * holders in the methods above.
         */
        private const val VIEW_TYPE_SEND_TO_MYSELF = 0
        private const val VIEW_TYPE_CONTACT = 1
        private const val VIEW_TYPE_ALL_CONTACTS = 2

        /** Entry points of the Java click listener classes of the items: the same calls as the holders' own listeners. */
        @JvmStatic
        fun onContactClick(adapter: ContactsSectionAdapter, contact: ContactModel, position: Int, view: View) =
            adapter.listener.onContactSelected(contact, position)

        @JvmStatic
        fun onSendToMyselfClick(adapter: ContactsSectionAdapter, view: View) = adapter.listener.onSendToMyselfClicked()

        @JvmStatic
        fun onAllContactsClick(adapter: ContactsSectionAdapter, view: View) = adapter.listener.onAllContactsClicked()
    }
}
