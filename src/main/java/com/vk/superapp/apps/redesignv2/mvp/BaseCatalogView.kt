package com.vk.superapp.apps.redesignv2.mvp

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The view side of a catalog screen: a delegate its fragment forwards its life to.
 */
interface BaseCatalogView<P : BaseCatalogPresenter> {

    val context: Context

    val presenter: P

    fun onAttach(context: Context) = Unit

    fun onCreateView(context: Context, container: ViewGroup?): View?

    fun onViewCreated(view: View, context: Context)

    fun onDestroyView()
}
