/*
 * A LinearLayout that inflates the migration layout, which contains a fast-login view. It logs a
 * proceed-to-migration funnel event every time it is constructed, and its only operation puts the
 * fast-login view into no-data mode.
 */
package com.vk.auth.ui.migration

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.vk.auth.client.R
import com.vk.auth.ui.fastlogin.VkFastLoginView
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.superapp.utils.styledSak

@Suppress("DEPRECATION")
class VkMigrationView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx.styledSak(), attrs, defStyleAttr) {

    private val fastLoginView: VkFastLoginView

    init {
        // The event fires on each construction, including each time the view is inflated from XML.
        RegistrationFunnel.onProceedToMigration()
        LayoutInflater.from(context).inflate(R.layout.vk_migration_layout, this, true)
        fastLoginView = findViewById(R.id.fast_login_view)
    }

    /**
     * This delegates to setNoNeedData, the same call the bottom sheet makes when the account is
     * already linked.
     */
    fun setVkUserIsLinked() {
        fastLoginView.setNoNeedData()
    }
}
