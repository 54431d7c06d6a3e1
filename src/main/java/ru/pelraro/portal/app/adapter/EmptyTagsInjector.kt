package ru.pelraro.portal.app.adapter

import android.view.View

/** Puts no tags, like the app's own ru.pelraro.util.TagsInjector. */
class EmptyTagsInjector : TagsInjector {

    override fun injectTags(view: View?, isExpanded: Boolean) {}
}
