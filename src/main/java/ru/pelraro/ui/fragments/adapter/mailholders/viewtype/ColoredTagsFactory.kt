/*
 * Turns a label string into an inflated Material chip styled by a known tag kind. createChip maps
 * the label to a Tag entry, then sets the chip's text, text color and background from that entry.
 * Labels that match no entry fall back to CUSTOM, whose chip shows the raw label itself. Colors
 * are resolved from theme attributes through the chip, so they follow the theme of the context
 * passed in.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater

import androidx.annotation.AttrRes
import androidx.annotation.StringRes

import com.google.android.material.chip.Chip
import com.google.android.material.color.MaterialColors
import com.my.mail.R

class ColoredTagsFactory {
    /**
     * Each entry pairs the label value it matches with an optional string resource and two theme
     * attributes, one for text color and one for background.
     */
    private enum class Tag(
        val value: String,
        @StringRes val text: Int?,
        @AttrRes val textColor: Int,
        @AttrRes val background: Int
    ) {
        PERSONAL(
            "tagged_personal",
            R.string.colored_tag_personal,
            R.attr.mailAppColorTagPersonalText,
            R.attr.mailAppColorTagPersonal
        ),
        NEEDS_REPLAY(
            "tagged_needs_reply",
            R.string.colored_tag_needs_reply,
            R.attr.mailAppColorTagNeedsReplyText,
            R.attr.mailAppColorTagNeedsReply
        ),
        IMPORTANT(
            "tagged_important",
            R.string.colored_tag_important,
            R.attr.mailAppColorTagImportantText,
            R.attr.mailAppColorTagImportant
        ),
        URGENT(
            "tagged_urgent",
            R.string.colored_tag_urgent,
            R.attr.mailAppColorTagUrgentText,
            R.attr.mailAppColorTagUrgent
        ),
        DOCUMENTS(
            "tagged_documents",
            R.string.colored_tag_documents,
            R.attr.mailAppColorTagDocumentsText,
            R.attr.mailAppColorTagDocuments
        ),
        /**
         * With no string resource, applyText uses the label passed to createChip as the chip's
         * text.
         */
        CUSTOM(
            "",
            null,
            R.attr.mailAppColorTagCustomText,
            R.attr.mailAppColorTagCustom
        );

        companion object {
            /**
             * Searches all entries by value, so any label outside the known set, such as a
             * user-named one, yields CUSTOM.
             */
            fun fromValue(tag: String) = values().find {
                it.value == tag
            } ?: CUSTOM
        }
    }

    private fun applyBackground(chip: Chip, tag: Tag) {
        chip.setChipBackgroundColor(
            ColorStateList.valueOf(
                MaterialColors.getColor(
                    chip,
                    tag.background
                )
            )
        )
    }

    private fun applyText(chip: Chip, tag: Tag, def: String) {
        chip.text = tag.text?.let {
            chip.resources.getString(it)
        } ?: def
    }

    private fun applyTextColor(chip: Chip, tag: Tag) {
        chip.setTextColor(
            MaterialColors.getColor(
                chip,
                tag.textColor
            )
        )
    }

    fun createChip(context: Context, label: String): Chip =
        Tag.fromValue(label).run {
            (LayoutInflater.from(context).inflate(R.layout.colored_tags_chip, null) as Chip).apply {
                applyText(this, this@run, label)
                applyTextColor(this, this@run)
                applyBackground(this, this@run)
            }
        }
}
