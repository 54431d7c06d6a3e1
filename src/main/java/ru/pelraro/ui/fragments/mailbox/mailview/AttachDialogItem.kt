package ru.pelraro.ui.fragments.mailbox.mailview

import android.content.Context

import com.my.mail.R

/**
 * Перечисление с пунктами, которые будут доступны
 * для диалога с выбором дальнейших действий над вложениями в письме
 *
 * 1)сохранить
 * 2)сохранить в...
 * 3)поделиться файлом вложения
 * 4)открыть файл вложения
 * 5)сохранить вложения в облако
 */
enum class AttachDialogItem {
    SAVE {
        override fun getItemTitle(context: Context): String {
            return context.getString(R.string.save)
        }
    },

    SAVE_TO {
        override fun getItemTitle(context: Context): String {
            return context.getString(R.string.save_to)
        }
    },

    SHARE {
        override fun getItemTitle(context: Context): String {
            return context.getString(R.string.share_title)
        }
    },

    OPEN_IN {
        override fun getItemTitle(context: Context): String {
            return context.getString(R.string.open_in_title)
        }
    },

    SAVE_TO_CLOUD {
        override fun getItemTitle(context: Context): String {
            // Quantity 1 selects the singular form of the plural string.
            return context.resources.getQuantityString(R.plurals.save_attachments_to_cloud, 1)
        }
    };

    /**
     * Each item supplies its own localized title from the given context.
     */
    abstract fun getItemTitle(context: Context): String
}
