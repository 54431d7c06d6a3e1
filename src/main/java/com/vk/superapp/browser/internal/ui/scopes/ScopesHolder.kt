/*
 * Shows the permission summary for a list of requested scopes, either for the user or, when a
 * group id is given, for that group. User requests go straight to a ScopesController that is
 * created on first use. Group requests first fetch the group by id through the superapp API, then
 * reuse or create a second controller titled with the group's name. Both controllers stay cached
 * on the holder, so later requests reuse them. API failures are forwarded to the callback's
 * onPermissionsError.
 */
package com.vk.superapp.browser.internal.ui.scopes

import android.annotation.SuppressLint
import android.content.Context
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.data.GroupScopeType
import com.vk.superapp.browser.internal.data.UserScopeType
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback

internal class ScopesHolder(
    val context: Context
) {

    /**
     * This is created on the first user request with that request's app, and later requests reuse
     * it even if they pass a different app.
     */
    private var userScopesController: ScopesController? = null
    /**
     * This is created on the first successful group lookup; after that, only its group name is
     * replaced.
     */
    private var groupScopesController: ScopesController? = null

    @SuppressLint("CheckResult")
    private fun requestGroupScopes(
        scopesList: List<String>,
        application: WebApiApplication,
        groupId: Long,
        callback: VkWebAppPermissionCallback
    ) {
        // On success the fetched group drives the scope summary; any error goes to the callback
        // instead.
        superappApi
            .group
            .sendGroupsGetById(groupId)
            .subscribe(
                {
                    showGroupScopes(this, application, scopesList, callback, it)
                },
                {
                    notifyPermissionsError(callback, it)
                }
            )
    }

    fun requestScopes(
        scopesList: List<String>,
        groupId: Long?,
        app: WebApiApplication,
        callback: VkWebAppPermissionCallback
    ) {
        // A null groupId means the scopes are requested on behalf of the user, with no API lookup.
        if (groupId == null) {
            if (userScopesController == null) {
                userScopesController = ScopesController(context, app, UserScopeType(app.title))
            }
            userScopesController?.showEditScopesSummary(context, scopesList, callback)
        } else {
            requestGroupScopes(scopesList, app, groupId, callback)
        }
    }

    companion object {

        private fun notifyPermissionsError(callback: VkWebAppPermissionCallback, it: Throwable) {
            callback.onPermissionsError(it)
        }

        private fun showGroupScopes(
            holder: ScopesHolder,
            application: WebApiApplication,
            scopesList: List<String>,
            callback: VkWebAppPermissionCallback,
            group: WebGroup
        ) {
            holder.groupScopesController
                .run {
                    // If a controller already exists, its scope type is cast to GroupScopeType and
                    // given the newly fetched group's name, so the reused controller is titled for
                    // the current group. The cast holds because this method is the only place
                    // shown that builds the group controller, and it always uses GroupScopeType.
                    if (this == null) {
                        holder.groupScopesController =
                            ScopesController(
                                                holder.context,
                                                application,
                                                GroupScopeType(group.name)
                                            )
                    } else {
                        (scopeType as GroupScopeType).groupNameForTitle =
                            group.name
                    }
                    // This runs in both branches, once the controller exists and carries the
                    // current group name.
                    holder.groupScopesController?.showEditScopesSummary(
                        holder.context,
                        scopesList,
                        callback
                    )
                }
        }
    }
}
