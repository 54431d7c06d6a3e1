package com.vk.stat.scheme

interface MobileOfficialAppsMiniappsStat {

    /** A benchmark payload; the events only tell it apart by its kind. */
    class TypeMiniAppsPerformance : SchemeStat.EventBenchmarkMain.Payload
}
