package com.vk.superapp.browser.internal.ui.scopes

import android.content.Context
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.data.ScopeType
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback

/**
 * Asks the user which access rights of [scopeType]'s owner the mini app [app] may have: each
 * scope is listed with its description, all of them chosen at first.
 */
internal class ScopesController(
    private val context: Context,
    app: WebApiApplication,
    val scopeType: ScopeType
) {

    /** Lists [scopesList] for the user; [callback] hears the scopes allowed, or the refusal. */
    fun showEditScopesSummary(context: Context, scopesList: List<String>, callback: VkWebAppPermissionCallback) {
        val mapper = ScopeItemMapper(scopesList.associateWith { describe(context, it) })
        val items = scopesList.mapNotNull(mapper)
        superappUiRouter.openScopesRequest(items, items, object : SuperappUiRouterBridge.ScopesCallback {
            override fun onPermissionsGranted(grantedScopes: List<ScopeItem>) {
                if (grantedScopes.isEmpty()) {
                    callback.onPermissionsDenied()
                } else {
                    callback.onPermissionsGranted(grantedScopes.map { it.scope })
                }
            }

            override fun onShowEditScopesSummary(requestedScopes: List<ScopeItem>, selectedScopes: List<ScopeItem>) {
                callback.onPermissionsDenied()
            }
        })
    }

    /** "Access to <scope> of <owner>", e.g. "Access to friends of Ann's Shop". */
    private fun describe(context: Context, scope: String): String =
        context.getString(R.string.vk_apps_scope_access, scope.replace('_', ' '), scopeType.ownerName)
}
