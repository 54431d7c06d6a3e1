package com.vk.superapp.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet of the kit: it shows [layoutId], inflated in the context [createStyledContext] gives. */
abstract class VkBaseModalBottomSheet : BottomSheetDialogFragment() {

    @get:LayoutRes
    abstract var layoutId: Int

    /** The context the sheet's views are made in; the host's own by default. */
    open fun createStyledContext(context: Context): Context = context

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.cloneInContext(createStyledContext(inflater.context)).inflate(layoutId, container, false)
}
