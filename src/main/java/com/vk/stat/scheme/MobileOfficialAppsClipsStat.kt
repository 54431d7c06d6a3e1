package com.vk.stat.scheme

interface MobileOfficialAppsClipsStat {

    /** The publishing of a clip, sent as an action. */
    class TypeClipPublishItem : SchemeStat.TypeAction.Payload
}
