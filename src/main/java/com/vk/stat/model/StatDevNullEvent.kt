/*
 * Wraps a dev-null item payload as a VKStatEvent whose type() always returns the dev-null item
 * type.
 */
package com.vk.stat.model

import com.vk.stat.scheme.SchemeStat

data class StatDevNullEvent(
    val event: SchemeStat.TypeDevNullItem,
    override val storeImmediately: Boolean = false,
): VKStatEvent() {

    fun type(): SchemeStat.EventCustomMain.Type = SchemeStat.EventCustomMain.Type.TYPE_DEV_NULL_ITEM
}
