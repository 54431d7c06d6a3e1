package com.vk.superapp.js.bridge

/** The platforms an event is described for, in the bridge's schema. */
interface Objects {

    /** The event works on every platform. */
    class PlatformsAll

    /** The event works on Android only. */
    class PlatformsMobileAndroidOnly
}
