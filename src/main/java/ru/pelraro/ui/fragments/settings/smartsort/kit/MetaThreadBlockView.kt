package ru.pelraro.ui.fragments.settings.smartsort.kit

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat

import com.my.mail.R

/**
 * The settings block of one meta thread: its icon and a switch with its title that turns it on,
 * and a second switch that keeps its letters in the folder list only. Between beginUpdate and
 * endUpdate the switches change without telling the listeners, so that states set by the screen
 * are not taken for the user's.
 */
class MetaThreadBlockView(
    context: Context,
    @DrawableRes iconRes: Int,
    title: String
) : LinearLayout(context) {

    private val enabledSwitch: SwitchCompat
    private val showInFoldersListOnlySwitch: SwitchCompat
    private var isUpdating = false
    private var onEnabledChange: ((Boolean) -> Unit)? = null
    private var onShowInFoldersListOnlyChange: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.meta_thread_block_view, this, true)
        findViewById<ImageView>(R.id.meta_thread_block_icon).setImageResource(iconRes)
        enabledSwitch = findViewById(R.id.meta_thread_block_enabled)
        enabledSwitch.text = title
        showInFoldersListOnlySwitch = findViewById(R.id.meta_thread_block_show_in_folders_list_only)
        enabledSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isUpdating) onEnabledChange?.invoke(isChecked)
        }
        showInFoldersListOnlySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isUpdating) onShowInFoldersListOnlyChange?.invoke(isChecked)
        }
    }

    fun beginUpdate() {
        isUpdating = true
    }

    fun endUpdate() {
        isUpdating = false
    }

    fun isEnabledChecked(): Boolean = enabledSwitch.isChecked

    fun setEnabledChecked(checked: Boolean) {
        enabledSwitch.isChecked = checked
    }

    fun isShowInFoldersListOnlyChecked(): Boolean = showInFoldersListOnlySwitch.isChecked

    fun setShowInFoldersListOnlyChecked(checked: Boolean) {
        showInFoldersListOnlySwitch.isChecked = checked
    }

    /**
     * The folder-list-only switch can be used only while the meta thread is on.
     */
    fun setShowInFoldersListOnlyAvailable(available: Boolean) {
        showInFoldersListOnlySwitch.isEnabled = available
    }

    fun setOnEnabledChangeListener(listener: (Boolean) -> Unit) {
        onEnabledChange = listener
    }

    fun setOnShowInFoldersListOnlyChangeListener(listener: (Boolean) -> Unit) {
        onShowInFoldersListOnlyChange = listener
    }
}
