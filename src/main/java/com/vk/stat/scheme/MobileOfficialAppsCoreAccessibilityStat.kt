package com.vk.stat.scheme

interface MobileOfficialAppsCoreAccessibilityStat {

    /** A benchmark payload; the events only tell it apart by its kind. */
    class TypeAccessibilityItem : SchemeStat.EventBenchmarkMain.Payload
}
