package ru.pelraro.ui.fragments.mailbox.pull

import android.view.View

/**
 * The container the pull is measured against, and how far above its bottom edge the threshold
 * line sits, in pixels.
 */
data class ViewData(val view: View, val offset: Int)
