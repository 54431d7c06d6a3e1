/*
 * Maps app store names to the enum and back through serializeName.
 */
package com.vk.core.apps

enum class VkBuildAppStore(val serializeName: String) {
    GOOGLE("google"), HUAWEI("huawei"), SMALL_STORE("small");

    companion object {
        val DEFAULT = GOOGLE
        /**
         * Any unknown name, such as "abc", falls back to GOOGLE instead of throwing.
         */
        fun deserialize(serializeName: String): VkBuildAppStore {
            return when (serializeName) {
                GOOGLE.serializeName -> GOOGLE
                HUAWEI.serializeName -> HUAWEI
                SMALL_STORE.serializeName -> SMALL_STORE
                else -> DEFAULT
            }
        }
    }
}
