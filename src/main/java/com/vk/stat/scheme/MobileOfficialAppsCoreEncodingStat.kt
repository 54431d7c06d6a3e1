package com.vk.stat.scheme

interface MobileOfficialAppsCoreEncodingStat {

    /** A benchmark payload; the events only tell it apart by its kind. */
    class TypeStoryVideoItem : SchemeStat.EventBenchmarkMain.Payload
}
