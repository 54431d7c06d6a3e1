package com.vk.superapp.apps.redesignv2.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.superapp.apps.redesignv2.BaseCatalogStyledFragment
import com.vk.superapp.apps.redesignv2.VKAppsCatalogFragmentImpl
import com.vk.superapp.apps.redesignv2.details.VKAppsCatalogSectionDetailsFragment

class VKAppsCatalogCategoriesFragment : BaseCatalogStyledFragment(), VKAppsCatalogFragmentImpl {
    /**
     * Created in onCreate or onCreateView and dropped in onDestroyView; every call goes through ?.
     * so nothing runs while it is null.
     */
    private var delegate: VKAppsCatalogCategoriesDelegate<VKAppsCatalogCategoriesFragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate = VKAppsCatalogCategoriesDelegate(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        (delegate ?: VKAppsCatalogCategoriesDelegate(this).also { delegate = it }).onCreateView(context!!, container)

    /**
     * The delegate is nulled after its teardown, so a later onCreateView without a new onCreate
     * creates a new one.
     */
    override fun onDestroyView() {
        delegate?.onDestroyView()
        delegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        delegate?.onViewCreated(view, context!!)
    }

    override fun openSection(sectionId: String, title: String?) {
        val nextFragment = VKAppsCatalogSectionDetailsFragment()
        val bundle = Bundle()
        // The keys section_id and title must match what VKAppsCatalogSectionDetailsFragment reads
        // from its arguments.
        bundle.putString("section_id", sectionId)
        bundle.putString("title", title)
        nextFragment.arguments = bundle
        // Replaces this fragment's own container and adds the change to the back stack, so back
        // returns to categories; committing allowing state loss avoids a crash when this runs
        // after state is saved.
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(id, nextFragment)
            ?.addToBackStack(null)
            ?.commitAllowingStateLoss()
    }

    override fun openSearch() {
        // No-op on this screen
    }

    override fun openAllCategories() {
        // No-op on this screen
    }
}
