/*
 * Hosts one delegated fragment inside a frame container and applies the superapp theme before
 * creation. onCreate builds its layout through the overridable createContentView and stores that
 * layout's container id. It opens a fragment only when that container is empty, which is not the
 * case after recreation restores the old fragment, and only if the intent carries a
 * "fragmentClass" extra. Otherwise, or if opening throws, it finishes, logging the exception
 * first.
 */
package com.vk.search.restore

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import com.vk.search.R
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import com.vk.superapp.core.ui.VkDelegatingActivity
import com.vk.superapp.core.utils.WebLogger

open class VkRestoreSearchActivity : VkDelegatingActivity() {
    private var containerId: Int = 0

    protected open fun createContentView(): ContentView {
        val contentView = FrameLayout(this).apply {
            id = R.id.vk_fragment_container
        }
        return ContentView(contentView = contentView, containerId = contentView.id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that views created afterwards use it.
        setTheme(superappInternalUi.getSakTheme(superappUi))
        super.onCreate(savedInstanceState)

        val contentView = createContentView()
        setContentView(contentView.contentView)
        this.containerId = contentView.containerId

        if (supportFragmentManager.findFragmentById(containerId) == null) {
            val fragmentClass =
                intent?.getSerializableExtra("fragmentClass")

            try {
                if (fragmentClass != null) {
                    openDelegatedFragment(containerId)
                } else {
                    finish()
                }
            } catch (t: Exception) {
                WebLogger.e(t)
                finish()
            }
        }
    }

    /**
     * Pairs the root view with the id of the container that receives the fragment.
     */
    class ContentView(val contentView: View, @IdRes val containerId: Int)
}
