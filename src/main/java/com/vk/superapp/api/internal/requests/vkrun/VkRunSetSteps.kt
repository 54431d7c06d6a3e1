package com.vk.superapp.api.internal.requests.vkrun

/** vkRun.setSteps: the call is built by VkRunService; this names its answer. */
object VkRunSetSteps {
    /**
     * The answer of vkRun.setSteps.
     * No field of it is read anywhere (GeneratedSuperappApi emits none), so it holds none.
     */
    class VkRunStepsResponse
}
