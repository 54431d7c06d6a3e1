package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import ru.pelraro.logic.content.AttachInformation

/**
 * One page of the attachment gallery: what it shows and the page fragment it creates. Holders
 * travel in the gallery's intent, so they are serializable; the fragment they hold is not.
 */
abstract class AbstractAttachHolder : Serializable {

    enum class Type {
        ATTACH
    }

    abstract fun getAttach(): AttachInformation

    /**
     * Where the attachment's preview sat on the letter screen, for the opening animation; null
     * when the gallery was opened from elsewhere.
     */
    abstract fun getPreviewInfo(): AttachmentGalleryActivity.PreviewInfo?

    /**
     * Whether this is the page the gallery opens at.
     */
    abstract fun isCurrent(): Boolean

    abstract fun getAttachCount(): Int

    abstract fun getAttachName(): String

    abstract fun getType(): Type

    abstract fun clearFragment()

    /**
     * Keeps the page fragment's state, so a page created again later starts where it was.
     */
    abstract fun clearFragmentAndSaveState()

    abstract fun createPage(context: Context, args: Bundle): Fragment

    abstract fun getFragment(): Fragment?

    /**
     * The pager restores the object of this page; a page that is no longer this one is told it
     * is unselected.
     */
    abstract fun restore(restoreObject: Any)

    abstract fun setFragment(fragment: Fragment)

    /**
     * This page has become the one shown.
     */
    abstract fun setPrimaryItem()
}
