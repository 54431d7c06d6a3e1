/*
 * Each row is a Parcelable item kept in the fragment arguments. createContentView builds one
 * CheckBox per item, and a check change is written straight into that item. The list is then
 * stored back under the same key. setCallback connects the base dialog's action click to the
 * answer: it reports the checked keys and marks the dialog as answered. onDismiss uses that mark
 * to tell a plain close from an allow. Without setCallback, neither answer reaches a caller.
 */
package com.vk.permission.dialog

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.ui.bottomsheet.VkConfirmationBottomSheetDialog
import com.vk.core.util.Screen
import com.vk.superapp.bridges.superappImage

/**
 * Asks the user to allow several things one by one: each [PermissionItem] is a row with a check
 * box; the allow button reports the keys of the checked rows, any other close reports a dismiss.
 */
class VkSeparatePermissionDialog : VkConfirmationBottomSheetDialog() {

    /**
     * A row: [key] names it in the answer, [isSwitchable] rows can be unchecked by the user,
     * [isChecked] is its first state.
     */
    class PermissionItem(
        val key: String,
        val title: String,
        val subtitle: String,
        val isSwitchable: Boolean,
        var isChecked: Boolean
    ) : Parcelable {
        /**
         * Reads the fields in exactly the order writeToParcel writes them. The two booleans come
         * back from ints, and any non-zero value counts as true.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(title)
            parcel.writeString(subtitle)
            // Booleans are written as ints: true becomes 1 and false becomes 0.
            parcel.writeInt(if (isSwitchable) 1 else 0)
            parcel.writeInt(if (isChecked) 1 else 0)
        }

        override fun describeContents(): Int = 0

        /**
         * The companion is named CREATOR, so Android can find the creator it needs to rebuild
         * items from a bundle.
         */
        companion object CREATOR : Parcelable.Creator<PermissionItem> {
            override fun createFromParcel(parcel: Parcel) = PermissionItem(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PermissionItem>(size)
        }
    }

    /** Hears the user's answer. */
    interface Callback {
        /** The user allowed the rows with [keys]. */
        fun onAllowed(keys: List<String>)

        /**
         * Called when the sheet closes without the allow button.
         */
        fun onDismiss()
    }

    /**
     * Kept apart from the base dialog's callback so that onDismiss can reach it.
     */
    private var permissionCallback: Callback? = null
    /**
     * Only the action click sets this, and it never goes back to false. A dismiss that follows an
     * allow is therefore not reported.
     */
    private var answered = false

    /**
     * Re-reads the arguments on each access. It is empty when the key is absent and throws when
     * there are no arguments.
     */
    private val items: List<PermissionItem>
        get() = requireArguments().getParcelableArrayList<PermissionItem>(KEY_ITEMS).orEmpty()

    fun setCallback(callback: Callback) {
        permissionCallback = callback
        // Replaces any callback set on the base dialog before this one.
        this.callback = object : VkConfirmationBottomSheetDialog.Callback {
            override fun onActionClick() {
                answered = true
                // Keeps the rows' order. With a checked, b unchecked and c checked, onAllowed gets
                // ["a", "c"].
                callback.onAllowed(items.filter { it.isChecked }.map { it.key })
            }
        }
    }

    override fun getActionButtonText(): String = getString(com.vk.superapp.browser.R.string.vk_apps_access_allow)

    /**
     * The base dismissal runs first, then the caller hears of it.
     */
    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Swiping the sheet away without allowing leaves answered false, so onDismiss is called
        // once.
        if (!answered) permissionCallback?.onDismiss()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val context = inflater.context
        val args = requireArguments()
        val padding = Screen.dp(16)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, Screen.dp(8))
        }
        // The image row appears only when an address was given.
        args.getString(KEY_IMAGE_URL)?.let { url ->
            val controller = superappImage.factory.create(context)
            root.addView(controller.view, LinearLayout.LayoutParams(Screen.dp(56), Screen.dp(56)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
            controller.load(url, com.vk.core.ui.image.VKImageController.ImageParams())
        }
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = args.getString(KEY_TITLE)
        })
        root.addView(TextView(context).apply {
            gravity = Gravity.CENTER
            text = args.getString(KEY_DESCRIPTION)
            setPadding(0, Screen.dp(8), 0, Screen.dp(8))
        })
        val rows = items
        rows.forEach { item ->
            root.addView(CheckBox(context).apply {
                // The subtitle goes on a second line only when it is non-empty. For example,
                // "Camera" with "For photos" shows "Camera\nFor photos".
                text = if (item.subtitle.isEmpty()) item.title else "${item.title}\n${item.subtitle}"
                isChecked = item.isChecked
                // A disabled row keeps its first state. A checked one that cannot be switched is
                // always in the answer, and an unchecked one never is.
                isEnabled = item.isSwitchable
                // The item changed here is the object that the allow click reads later.
                setOnCheckedChangeListener { _, checked -> item.isChecked = checked }
            })
        }
        // The rows are kept in the arguments, so the checked state outlives a re-creation.
        args.putParcelableArrayList(KEY_ITEMS, ArrayList(rows))
        return root
    }

    companion object {
        private const val KEY_IMAGE_URL = "image_url"
        private const val KEY_TITLE = "title"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_ITEMS = "items"

        /**
         * A null imageUrl means the sheet has no image row.
         */
        fun create(
            imageUrl: String?,
            title: String,
            description: String,
            permissionItems: List<PermissionItem>
        ): VkSeparatePermissionDialog = VkSeparatePermissionDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_IMAGE_URL, imageUrl)
                putString(KEY_TITLE, title)
                putString(KEY_DESCRIPTION, description)
                // ArrayList(...) gives the list the type that putParcelableArrayList takes.
                putParcelableArrayList(KEY_ITEMS, ArrayList(permissionItems))
            }
        }
    }
}
