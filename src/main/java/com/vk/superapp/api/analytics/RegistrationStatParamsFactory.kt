package com.vk.superapp.api.analytics

/**
 * The registration stats fields sent with the sign-in calls: the flow under way, where it started,
 * the silent sign-in provider and the sub-app signed in through, as the sign-in screens set them (null clears one).
 */
class RegistrationStatParamsFactory {

    /** The fields that are set, as (name, value) pairs. */
    val analyticParams: List<Pair<String, String>>
        get() = listOfNotNull(
            flowType?.let { "flow_type" to it.value },
            flowSource?.let { "flow_source" to it },
            silentAuthProviderId?.let { "silent_auth_provider_id" to it },
            appId?.let { "app_id" to it.toString() },
            subAppId?.let { "sub_app_id" to it.toString() }
        )

    companion object {
        @Volatile
        private var flowType: RegistrationStatFlowType? = null

        @Volatile
        private var flowSource: String? = null

        @Volatile
        private var silentAuthProviderId: String? = null

        @Volatile
        private var appId: Long? = null

        @Volatile
        private var subAppId: Long? = null

        fun setFlowType(type: RegistrationStatFlowType?) {
            flowType = type
        }

        fun setFlowSource(source: String?) {
            flowSource = source
        }

        fun getFlowSource(): String? = flowSource

        fun setSilentAuthProviderId(providerId: String?) {
            silentAuthProviderId = providerId
        }

        /** The app signing in through a sub-app, and that sub-app. */
        fun setSubAppIds(appId: Long?, subAppId: Long?) {
            this.appId = appId
            this.subAppId = subAppId
        }
    }
}
