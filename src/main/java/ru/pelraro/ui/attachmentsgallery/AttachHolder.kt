/*
 * Gallery page holder for a single attachment. It creates an AttachFragment page on demand and
 * tracks the fragment currently bound to it. When that fragment is released with
 * clearFragmentAndSaveState, its instance state is saved. The saved state is handed to the next
 * fragment that is set before that fragment joins a fragment manager. The fragment and its saved
 * state are transient, so serializing the holder keeps only the attachment, the preview info and
 * the current flag.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.pelraro.logic.content.AttachInformation

class AttachHolder(
        private val attach: AttachInformation,
        private val previewInfo: AttachmentGalleryActivity.PreviewInfo?,
        private val current: Boolean
) : AbstractAttachHolder() {

    @Transient
    private var savedState: Fragment.SavedState? = null

    @Transient
    private var fragment: AttachFragment? = null

    init {
        attach.trimForSerialization()
    }

    override fun getAttach(): AttachInformation {
        return attach
    }

    override fun getPreviewInfo(): AttachmentGalleryActivity.PreviewInfo? {
        return previewInfo
    }

    override fun isCurrent(): Boolean {
        return current
    }

    override fun getAttachCount(): Int {
        return 1
    }

    override fun getAttachName(): String {
        return attach.getFullName()
    }

    override fun getType() = AbstractAttachHolder.Type.ATTACH

    override fun clearFragment() {
        fragment = null
    }

    override fun clearFragmentAndSaveState() {
        if (fragment != null) {
            // State is saved and the reference dropped only while the fragment is attached to a
            // fragment manager; otherwise the fragment stays held.
            if (fragment!!.fragmentManager != null) {
                savedState = fragment!!.requireFragmentManager().saveFragmentInstanceState(fragment!!)
                fragment = null
            }
        }
    }

    override fun createPage(context: Context, args: Bundle): Fragment {
        return AttachFragment.newInstance(context, args).also {
            it.arguments = args
        }
    }

    override fun getFragment(): Fragment? {
        return fragment;
    }

    override fun restore(restoreObject: Any) {
        // When a different object is restored, the previously held fragment loses its options menu
        // and is told its page is no longer selected.
        if (restoreObject != fragment) {
            fragment?.let {
                it.setHasOptionsMenu(false)
                it.onPageUnselected()
            }
        }
    }

    override fun setFragment(fragment: Fragment) {
        if (fragment is AttachFragment) {
            this.fragment = fragment
            // Initial saved state can only be applied before the fragment is added, so it is
            // skipped for a fragment that already has a manager.
            if (this.fragment!!.fragmentManager == null) {
                this.fragment!!.setInitialSavedState(savedState)
            }
        }
    }

    override fun setPrimaryItem() {
        fragment?.onPageSelected()
    }

    companion object {
        private const val serialVersionUID = -5711619751078628978L
    }

}
