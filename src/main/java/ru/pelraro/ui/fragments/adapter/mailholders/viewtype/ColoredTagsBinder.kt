/*
 * Fills a tag group view with one chip per label, built by the tag factory, and hides the group
 * when tags are off or the collection is empty.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.view.View

import ru.pelraro.data.entities.ColoredLabels
import ru.pelraro.ui.fragments.view.CustomTagsGroupView

class ColoredTagsBinder {
    private val factory = ColoredTagsFactory()

    private fun addTags(group: CustomTagsGroupView, tags: Collection<ColoredLabels>) {
        for (labels in tags) {
            group.addView(factory.createChip(group.context, labels.label!!))
        }
    }

    fun bindTags(isTagsOn: Boolean, group: CustomTagsGroupView?, tags: Collection<ColoredLabels>) {
        group?.run {
            // Clearing first stops a reused group from keeping chips from an earlier item, and a
            // null group skips all of this.
            removeAllViews()
            if (isTagsOn && tags.isNotEmpty()) {
                visibility = View.VISIBLE
                addTags(this, tags)
            } else {
                visibility = View.GONE
            }
        }
    }
}
