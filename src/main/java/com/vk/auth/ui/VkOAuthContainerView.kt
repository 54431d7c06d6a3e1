/*
 * Shows a header text above a set of login views, one per OAuth service passed to
 * setOAuthServices. Each service becomes a VkOAuthServiceInfo. Its custom view provider is used
 * when it accepts the service count; otherwise a VkExternalServiceLoginButton with spacing margins
 * is built. Clicks on either kind pass the service to the listener from
 * setOAuthServiceClickListener. The stored serviceInfos list is shared with setVisibility, which
 * re-syncs the header, and setEnabled pushes the enabled state down to the buttons.
 */
package com.vk.auth.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.vk.auth.common.R
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.oauth.ui.CustomOauthViewProvider
import com.vk.core.extensions.firstCharToUpper
import com.vk.core.extensions.setGone
import com.vk.core.util.Screen
import com.vk.superapp.utils.styledSak

class VkOAuthContainerView @JvmOverloads constructor(
    ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx.styledSak(), attrs, defStyleAttr) {

    private val headerView: TextView
    private val containerLayout: LinearLayout
    private val containerLayoutParams: MarginLayoutParams

    init {
        orientation = VERTICAL
        // Inflation must come before the findViewById calls. The container's layout params are
        // cast to MarginLayoutParams so its top margin can be changed later.
        LayoutInflater.from(context).inflate(R.layout.vk_auth_oauth_container_layout, this, true)
        headerView = findViewById(R.id.oauth_container_layout_header)
        containerLayout = findViewById(R.id.oauth_container_layout_container)
        containerLayoutParams = containerLayout.layoutParams as MarginLayoutParams

        context.obtainStyledAttributes(attrs, R.styleable.VkOAuthContainerView, defStyleAttr, 0)
            .applyAttributes()
    }

    private var serviceInfos: ArrayList<VkOAuthServiceInfo>? = null

    private var oAuthServiceClickListener: ((VkOAuthService) -> Unit)? = null

    fun setOAuthServiceClickListener(listener: ((VkOAuthService) -> Unit)?) {
        oAuthServiceClickListener = listener
    }

    fun setOAuthServices(services: List<VkOAuthService>?) {
        // Services that fromOAuthService maps to null are dropped, so the counts and margins below
        // cover only the mapped entries.
        val serviceInfos = services
            ?.mapNotNull { VkOAuthServiceInfo.fromOAuthService(it) }
            ?.let {
                ArrayList(it)
            }
        this.serviceInfos = serviceInfos

        // A null or empty result leaves the previous children in place, and only the visibility
        // update at the end runs.
        if (!serviceInfos.isNullOrEmpty()) {
            containerLayout.removeAllViews()
            containerLayoutParams.topMargin = 0
            val isShowText = serviceInfos.size > 1
            serviceInfos.forEachIndexed { index, service ->
                val providerParams = CustomOauthViewProvider.ProvideParams(serviceInfos.size)
                val view = service.createCustomView(providerParams)
                if (view != null) {
                    containerLayout.addView(view)
                } else {
                    // Outer edges get no margin. With three default buttons the left/right margins
                    // are 0/6dp, 6dp/6dp and 6dp/0, which leaves 12dp between neighbours.
                    val startMargin = if (index == 0) 0 else itemSpacing
                    val endMargin = if (index == serviceInfos.lastIndex) 0 else itemSpacing
                    val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                        leftMargin = startMargin
                        rightMargin = endMargin
                    }
                    val button = service.createDefaultButton(isShowText)
                    // New buttons copy the container's current enabled state, because setEnabled
                    // only reaches the children that exist when it is called.
                    button.isEnabled = isEnabled
                    containerLayout.addView(button, params)
                }
            }
        }

        updateHeaderVisibility(serviceInfos)
    }

    /**
     * Returns null when there is no provider or the provider rejects the params, and the caller
     * then falls back to the default button.
     */
    private fun VkOAuthServiceInfo.createCustomView(params: CustomOauthViewProvider.ProvideParams): View? =
        customViewProvider?.value
            ?.takeIf { it.checkCanBeProvided(params) }
            ?.let {
                it.provide(this@VkOAuthContainerView).apply {
                    // The listener is read at click time, so a listener set after the views were
                    // built is still used.
                    setOnClickListener { oAuthServiceClickListener?.invoke(this@createCustomView.oAuthService) }
                }
            }

    private fun VkOAuthServiceInfo.createDefaultButton(isShowText: Boolean): View {
        return VkExternalServiceLoginButton(context).apply {
            setIcon(getIcon28(context))
            setText(getLoginText(context))
            setOnlyImage(isShowText)
            setIconGravity(this@createDefaultButton.iconGravity)
            setOnClickListener { oAuthServiceClickListener?.invoke(this@createDefaultButton.oAuthService) }
        }
    }

    private fun TypedArray.applyAttributes() {
        val headerText = try {
            (getString(R.styleable.VkOAuthContainerView_vk_headerText)
                ?: context.getString(R.string.vk_connect_exteranl_login_header)).firstCharToUpper()
        } finally {
            // Recycled in finally so that the TypedArray is released even if reading the string
            // throws.
            recycle()
        }
        this@VkOAuthContainerView.headerView.text = headerText
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateHeaderVisibility(serviceInfos)
    }

    private fun updateHeaderVisibility(services: List<VkOAuthServiceInfo>?) {
        // With no services the whole view is hidden, and if it is already GONE nothing changes.
        // Otherwise the header takes this view's visibility.
        if (services.isNullOrEmpty() || visibility == GONE) {
            if (visibility != GONE) {
                setGone()
            }
        } else {
            if (services.isNotEmpty()) {
                headerView.visibility = visibility
            } else {
                headerView.setGone()
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        containerLayout.isEnabled = enabled
        // Only direct children of the container are updated.
        containerLayout.children.forEach { it.isEnabled = enabled }
    }

    companion object {
        private val itemSpacing = Screen.dp(6)
    }
}
