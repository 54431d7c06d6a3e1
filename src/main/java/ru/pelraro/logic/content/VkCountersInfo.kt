package ru.pelraro.logic.content

/**
 * Counters of the VK section: the result of DataManager.getVkCountersInfo(), which the section's
 * interactor hands to its view. No caller reads a counter yet (the command that loads them and the
 * view that shows them are unwritten), so it carries none.
 */
class VkCountersInfo
